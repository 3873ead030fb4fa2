/*
 * Reacts to GeckoView content events. It keeps the activity's fullscreen flag and the window's
 * FLAG_FULLSCREEN in step with page fullscreen requests. When the theme option matches
 * enabledStatus, it also tints the status bar from a web app manifest's theme_color.
 */
package app;

import android.graphics.Color;
import android.view.WindowManager;

import androidx.components.ApplicationActivity;

import org.json.JSONObject;
import org.mozilla.geckoview.GeckoSession;

public class ContentDelegate implements GeckoSession.ContentDelegate {
    ApplicationActivity activity;

    public ContentDelegate(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void onFullScreen(GeckoSession session, boolean fullScreen) {
        activity.isFullscreen = fullScreen;
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (!activity.enabledStatus.equalsIgnoreCase(activity.fullscreenStatus)) {
            // On leaving page fullscreen, the window flag is cleared only when fullscreenStatus
            // does not match enabledStatus; otherwise the window stays fullscreen.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onWebAppManifest(GeckoSession session, JSONObject manifest) {
        if (!activity.enabledStatus.equalsIgnoreCase(activity.themeStatus)) return;
        // A missing theme_color key, or a string Color.parseColor rejects, throws and is caught,
        // which leaves the bar colour as it was. In the test, '#336699' gives 0xFF336699 and 'x'
        // changes nothing.
        try {
            activity.getWindow().setStatusBarColor(Color.parseColor(manifest.getString("theme_color")));
        } catch (Exception e) {}
    }
}
