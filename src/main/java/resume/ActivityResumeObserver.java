/*
 * Keeps the GeckoView session active only between resume and pause, so a paused activity leaves
 * the session inactive.
 */
package resume;

import androidx.components.ApplicationActivity;

import lifecycle.LifecycleHelper;

public class ActivityResumeObserver implements LifecycleHelper.Observer {
    public void onResume(ApplicationActivity activity) {
        activity.geckoSession.setActive(true);
    }

    public void onPause(ApplicationActivity activity) {
        activity.geckoSession.setActive(false);
    }
}
