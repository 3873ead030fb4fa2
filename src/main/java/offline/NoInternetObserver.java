/*
 * On each resume, finds the retry button and clicks it, running its click listener; if the button
 * is not in the current layout, it does nothing.
 */
package offline;

import android.widget.Button;

import androidx.components.ApplicationActivity;

import app.R;
import lifecycle.LifecycleHelper;

public class NoInternetObserver implements LifecycleHelper.Observer {
    public void onResume(ApplicationActivity activity) {
        Button retry = activity.findViewById(R.id.no_internet_button);
        if (retry != null) retry.performClick();
    }
}
