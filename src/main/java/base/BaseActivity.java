/*
 * Activity base with a one-slot back dispatcher: addCallback stores a Runnable, replacing any
 * earlier one, and onBackPressed runs it in place of the default handling.
 */
package base;

import android.app.Activity;

public class BaseActivity extends Activity {
    Runnable backCallback;

    public BaseActivity getBackDispatcher() {
        return this;
    }

    public void addCallback(Activity owner, Runnable callback) {
        backCallback = callback;
    }

    public void onBackPressed() {
        if (backCallback == null) super.onBackPressed();
        else backCallback.run();
    }
}
