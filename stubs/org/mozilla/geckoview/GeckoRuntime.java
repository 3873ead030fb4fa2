// Stand-in for GeckoView.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {
    public GeckoRuntimeSettings settings;

    /**
     * Creates no Gecko engine, unlike GeckoView.
     */
    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        GeckoRuntime runtime = new GeckoRuntime();
        runtime.settings = settings;
        return runtime;
    }
}
