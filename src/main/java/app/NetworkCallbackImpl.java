/*
 * Shows a no-connection banner when the network is lost, and when a network comes back it hides
 * the banner and reloads the page. The callbacks may arrive off the UI thread, so both bodies run
 * through runOnUiThread, and the lost flag is only touched there.
 */
package app;

import android.net.*;
import android.view.View;
import android.widget.TextView;

import androidx.components.ApplicationActivity;

import org.mozilla.geckoview.GeckoView;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    ApplicationActivity activity;
    GeckoView geckoView;
    TextView snackBar;
    boolean lost;

    public NetworkCallbackImpl(ApplicationActivity activity, GeckoView geckoView, TextView snackBar) {
        this.activity = activity;
        this.geckoView = geckoView;
        this.snackBar = snackBar;
    }

    public void onLost(Network network) {
        activity.runOnUiThread(() -> {
            lost = true;
            snackBar.setVisibility(View.VISIBLE);
        });
    }

    public void onAvailable(Network network) {
        activity.runOnUiThread(() -> {
            // An onAvailable without a preceding onLost does nothing, so the page reloads only
            // after a real loss.
            if (!lost) return;
            lost = false;
            snackBar.setVisibility(View.GONE);
            geckoView.getSession().reload();
        });
    }
}
