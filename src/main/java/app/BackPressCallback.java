/*
 * Decides what the back key does. It first leaves page fullscreen. If backOption matches
 * enabledStatus (ignoring case) and the NavigationDelegate reports history, it goes back.
 * Otherwise it finishes the activity.
 */
package app;

import androidx.components.ApplicationActivity;

public class BackPressCallback implements Runnable {
    ApplicationActivity activity;

    public BackPressCallback(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.isFullscreen) {
            activity.geckoSession.exitFullScreen();
        } else if (activity.enabledStatus.equalsIgnoreCase(activity.backOption)
                && ((NavigationDelegate) activity.geckoSession.getNavigationDelegate()).canGoBack) {
            activity.geckoSession.goBack();
        } else {
            activity.finish();
        }
    }
}
