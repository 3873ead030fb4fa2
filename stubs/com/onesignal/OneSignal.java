// Stand-in for the OneSignal push SDK.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static String appId;

    public static void initWithContext(Context context) {}
    public static void setAppId(String appId) { OneSignal.appId = appId; }
    /**
     * Shows nothing and never calls the handler, unlike OneSignal's real permission prompt.
     */
    public static void promptForPushNotifications(boolean fallbackToSettings, PromptForPushNotificationPermissionResponseHandler handler) {}

    public interface PromptForPushNotificationPermissionResponseHandler {}
}
