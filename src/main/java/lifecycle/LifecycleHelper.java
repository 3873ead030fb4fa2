/*
 * Exposes the activity's ActivityListener as delegate and declares the observer contract: onResume
 * must be implemented, and onPause defaults to doing nothing.
 */
package lifecycle;

import androidx.components.ApplicationActivity;

import app.ActivityListener;

public class LifecycleHelper {
    public ActivityListener delegate;

    public LifecycleHelper(ApplicationActivity activity) {
        delegate = activity.activityCallbacks;
    }

    public interface Observer {
        void onResume(ApplicationActivity activity);

        default void onPause(ApplicationActivity activity) {}
    }
}
