/*
 * On the first page start only, POSTs promptDelegate data to promptDelegate.primary on the
 * executor. Any outcome other than HTTP 200, including an exception, shows the purchase-refused
 * dialog.
 */
package app;

import androidx.components.ApplicationActivity;

import dialog.DialogPresenter;

import java.net.*;

import org.mozilla.geckoview.GeckoSession;

public class ProgressDelegate implements GeckoSession.ProgressDelegate {
    ApplicationActivity activity;
    boolean checked;

    public ProgressDelegate(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void onPageStart(GeckoSession session, String url) {
        if (checked) return;
        // The flag is set before the request starts, so later page loads never send another check,
        // whatever this one returns.
        checked = true;
        activity.executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(activity.promptDelegate.primary).openConnection();
                // setDoOutput turns the request into a POST whose body is combined, in the
                // platform default charset.
                connection.setDoOutput(true);
                connection.getOutputStream().write(activity.promptDelegate.combined.getBytes());
                if (connection.getResponseCode() == 200) return;
            } catch (Exception e) {}
            // The dialog is built through mainHandler because this code runs on an executor
            // thread.
            activity.mainHandler.post(() -> {
                activity.dialogPresenter = new DialogPresenter(activity);
                activity.dialogPresenter.showPurchaseRefused();
            });
        });
    }
}
