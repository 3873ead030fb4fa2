/*
 * Records whether the session can go back, for BackPressCallback. It also keeps navigation on the
 * site: a URL that starts with baseUrl loads in GeckoView, and any other URL is denied and opened
 * through an external ACTION_VIEW activity.
 */
package app;

import android.content.Intent;
import android.net.Uri;

import androidx.components.ApplicationActivity;

import org.mozilla.geckoview.*;

public class NavigationDelegate implements GeckoSession.NavigationDelegate {
    public boolean canGoBack;
    ApplicationActivity activity;

    public NavigationDelegate(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void onCanGoBack(GeckoSession session, boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
        // A null baseUrl allows every load. Otherwise this is a plain string prefix test: with
        // baseUrl root/home, root/home/a loads but root is sent outside.
        if (activity.baseUrl == null || request.uri.startsWith(activity.baseUrl)) {
            return GeckoResult.fromValue(AllowOrDeny.ALLOW);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.uri)));
        return GeckoResult.fromValue(AllowOrDeny.DENY);
    }
}
