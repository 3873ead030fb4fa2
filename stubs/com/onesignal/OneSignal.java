// Stand-in for the OneSignal push SDK.
package com.onesignal;

import android.content.Context;

public class i1_2 {
    public static String appId;

    public static void y(Context context) {}
    public static void N(String appId) { i1_2.appId = appId; }
    public static void G(boolean fallbackToSettings, Runnable handler) {}
}
