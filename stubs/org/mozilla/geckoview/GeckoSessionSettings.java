// Stand-in for GeckoView.
package org.mozilla.geckoview;

public class GeckoSessionSettings {
    public static final int USER_AGENT_MODE_DESKTOP = 1;
    public boolean allowJavascript;
    public int userAgentMode;

    public static class Builder extends GeckoSessionSettings {
        public Builder allowJavascript(boolean allow) { allowJavascript = allow; return this; }
        /**
         * Ignores the flag, unlike GeckoView.
         */
        public Builder useTrackingProtection(boolean use) { return this; }
        public Builder suspendMediaWhenInactive(boolean suspend) { return this; }
        public Builder userAgentMode(int mode) { userAgentMode = mode; return this; }
        public GeckoSessionSettings build() { return this; }
    }
}
