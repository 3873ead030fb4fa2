/*
 * Handles the offline screen's retry click. With an active network, it restores the main layout,
 * reruns base URL discovery when backlink matches enabledStatus, and loads url.
 */
package app;

import android.net.ConnectivityManager;
import android.view.View;

import androidx.components.ApplicationActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class NoInternetClickListener implements View.OnClickListener {
    ApplicationActivity activity;
    ConnectivityManager connectivityManager;
    String backlink;
    String url;

    public NoInternetClickListener(ApplicationActivity activity, ConnectivityManager connectivityManager, ConstraintLayout layout, String backlink, String url) {
        this.activity = activity;
        this.connectivityManager = connectivityManager;
        this.backlink = backlink;
        this.url = url;
    }

    public void onClick(View view) {
        // getActiveNetworkInfo is null when nothing is connected; the click is then ignored and
        // the offline screen stays up.
        if (connectivityManager.getActiveNetworkInfo() == null) return;
        activity.setContentView(activity.mainLayout);
        if (activity.enabledStatus.equalsIgnoreCase(backlink)) activity.resolveBaseUrl();
        activity.geckoSession.loadUri(url);
    }
}
