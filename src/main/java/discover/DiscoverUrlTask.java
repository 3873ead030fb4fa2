/*
 * Requests activity.baseUrl and follows redirects. It stores the final URL, minus one trailing
 * slash, back into baseUrl through mainHandler. On failure it resubmits itself while the shared
 * retryCount is below maxRetries.
 */
package discover;

import androidx.components.ApplicationActivity;

import java.net.*;

public class DiscoverUrlTask implements Runnable {
    ApplicationActivity activity;
    int maxRetries;

    public DiscoverUrlTask(ApplicationActivity activity, int maxRetries) {
        this.activity = activity;
        this.maxRetries = maxRetries;
    }

    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.baseUrl).openConnection();
            connection.getResponseCode();
            String baseUrl = connection.getURL().toString().replaceAll("/$", "");
            activity.mainHandler.post(() -> activity.baseUrl = baseUrl);
        } catch (Exception e) {
            // The post-increment compares before counting, so maxRetries 3 allows retries at
            // counts 0, 1 and 2: four attempts in all.
            if (activity.retryCount++ < maxRetries) activity.executor.execute(this);
        }
    }
}
