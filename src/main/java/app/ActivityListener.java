/*
 * Forwards Android lifecycle events for one ApplicationActivity to LifecycleHelper observers. No
 * events arrive until attach registers this listener on the Application. The Application reports
 * every activity, so each callback compares the reported one with the tracked activity by identity
 * and ignores the rest. When the tracked activity is destroyed, the listener unregisters itself,
 * so observers get no later events.
 */
package app;

import android.app.*;
import android.os.Bundle;

import androidx.components.ApplicationActivity;

import java.util.*;

import lifecycle.LifecycleHelper;

public class ActivityListener implements Application.ActivityLifecycleCallbacks {
    ApplicationActivity activity;
    /**
     * Observers are notified in the order they were added, and an observer added twice is called
     * twice.
     */
    List<LifecycleHelper.Observer> observers = new ArrayList<>();

    public ActivityListener(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void attach() {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void addObserver(LifecycleHelper.Observer observer) {
        observers.add(observer);
    }

    public void onActivityResumed(Activity resumed) {
        if (resumed == activity) observers.forEach(observer -> observer.onResume(activity));
    }

    public void onActivityPaused(Activity paused) {
        if (paused == activity) observers.forEach(observer -> observer.onPause(activity));
    }

    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    public void onActivityCreated(Activity created, Bundle bundle) {}

    public void onActivityStarted(Activity started) {}

    public void onActivityStopped(Activity stopped) {}

    public void onActivitySaveInstanceState(Activity saved, Bundle bundle) {}
}
