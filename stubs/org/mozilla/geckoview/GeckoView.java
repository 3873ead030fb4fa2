// Stand-in for GeckoView.
package org.mozilla.geckoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GeckoView extends View {
    GeckoSession session;

    public GeckoView(Context context, AttributeSet attrs) { super(context, attrs); }
    /**
     * Only stores the session, so nothing renders.
     */
    public void setSession(GeckoSession session) { this.session = session; }
    public GeckoSession getSession() { return session; }
}
