/*
 * Initializes the mobile ads SDK, then uses the activity's mainHandler to request one interstitial
 * ad and keeps it in a static field that DelayedRedirect reads and shows.
 */
package ads;

import androidx.components.ApplicationActivity;

import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.*;

public class InterstitialLoader implements Runnable {
    /**
     * Stays null until a load succeeds; only the load callback assigns it, so a later run replaces
     * the earlier ad.
     */
    public static InterstitialAd interstitialAd;
    ApplicationActivity activity;
    String adUnitId;

    public InterstitialLoader(int kind, ApplicationActivity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void run() {
        MobileAds.initialize(activity);
        activity.mainHandler.post(() -> InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        }));
    }
}
