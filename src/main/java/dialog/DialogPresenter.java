/*
 * Shows an alert saying the purchase code was not verified. setCancelable(false) means back and
 * outside taps do not dismiss it, and its one button, OK, finishes the activity.
 */
package dialog;

import android.app.AlertDialog;

import androidx.components.ApplicationActivity;

public class DialogPresenter {
    ApplicationActivity activity;

    public DialogPresenter(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void showPurchaseRefused() {
        new AlertDialog.Builder(activity)
                .setMessage("Purchase code not verified")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }
}
