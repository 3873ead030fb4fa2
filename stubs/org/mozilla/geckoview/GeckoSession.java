// Stand-in for GeckoView.
package org.mozilla.geckoview;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public class GeckoSession {
    public GeckoSessionSettings settings;
    public String uri;
    public boolean active;
    public String lastCall;
    NavigationDelegate navigationDelegate;
    ProgressDelegate progressDelegate;
    public MediaSession.Delegate mediaSessionDelegate;

    public GeckoSession(GeckoSessionSettings settings) { this.settings = settings; }
    /**
     * Does nothing, whereas GeckoView opens the session on the runtime.
     */
    public void open(GeckoRuntime runtime) {}

    public void loadUri(String uri) {
        this.uri = uri;
        // Fires onPageStart synchronously and fails without a progress delegate, whereas GeckoView
        // loads asynchronously and reports progress later.
        progressDelegate.onPageStart(this, uri);
    }

    /**
     * Only records the call name, so no navigation happens.
     */
    public void goBack() { lastCall = "goBack"; }
    public void reload() { lastCall = "reload"; }
    public void exitFullScreen() { lastCall = "exitFullScreen"; }
    public void setActive(boolean active) { this.active = active; }
    /**
     * Drops the delegate, unlike GeckoView, which keeps it.
     */
    public void setPromptDelegate(PromptDelegate delegate) {}
    public void setContentDelegate(ContentDelegate delegate) {}
    public void setNavigationDelegate(NavigationDelegate delegate) { navigationDelegate = delegate; }
    public NavigationDelegate getNavigationDelegate() { return navigationDelegate; }
    public void setProgressDelegate(ProgressDelegate delegate) { progressDelegate = delegate; }
    public void setMediaSessionDelegate(MediaSession.Delegate delegate) { mediaSessionDelegate = delegate; }

    public interface PromptDelegate {
        GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt);

        class PromptResponse {
            public Object value;

            PromptResponse(Object value) { this.value = value; }
        }

        class FilePrompt {
            public int type;
            public String[] mimeTypes;

            public FilePrompt(int type, String[] mimeTypes) { this.type = type; this.mimeTypes = mimeTypes; }
            public PromptResponse dismiss() { return new PromptResponse(null); }
            public PromptResponse confirm(Context context, Uri uri) { return new PromptResponse(uri); }
            public PromptResponse confirm(Context context, Uri[] uris) { return new PromptResponse(uris); }
        }
    }

    public interface ContentDelegate {
        void onFullScreen(GeckoSession session, boolean fullScreen);
        void onWebAppManifest(GeckoSession session, JSONObject manifest);
    }

    public interface NavigationDelegate {
        void onCanGoBack(GeckoSession session, boolean canGoBack);
        GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request);

        class LoadRequest {
            public String uri;

            public LoadRequest(String uri) { this.uri = uri; }
        }
    }

    public interface ProgressDelegate {
        void onPageStart(GeckoSession session, String url);
    }
}
