// Stand-in for GeckoView.
package org.mozilla.geckoview;

public class GeckoRuntimeSettings {
    public String configFilePath;

    public static class Builder extends GeckoRuntimeSettings {
        /**
         * Ignores the flag, unlike GeckoView.
         */
        public Builder debugLogging(boolean enabled) { return this; }
        public Builder configFilePath(String path) { configFilePath = path; return this; }
        public Builder doubleTapZoomingEnabled(boolean enabled) { return this; }
        public GeckoRuntimeSettings build() { return this; }
    }
}
