/*
 * Shows InterstitialLoader's ad over the activity once one has loaded; before that, a run does
 * nothing.
 */
package redirect;

import androidx.components.ApplicationActivity;

import ads.InterstitialLoader;

public class DelayedRedirect implements Runnable {
    ApplicationActivity activity;

    public DelayedRedirect(ApplicationActivity activity, int kind) {
        this.activity = activity;
    }

    public void run() {
        if (InterstitialLoader.interstitialAd != null) InterstitialLoader.interstitialAd.show(activity);
    }
}
