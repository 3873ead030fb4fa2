// Stand-in for GeckoView: draws nothing.
package org.mozilla.geckoview;

public enum AllowOrDeny { ALLOW, DENY }
