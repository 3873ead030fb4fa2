package app;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Handler;

public class MediaSessionWrapper {
    public final Impl a;

    public MediaSessionWrapper(Context context) {
        a = new Impl(new MediaSession(context, "MediaService"));
    }

    public void c(boolean active) {
        a.session.setActive(active);
    }

    public static class Impl {
        public final MediaSession session;

        Impl(MediaSession session) {
            this.session = session;
        }

        public void f(MediaSession.Callback callback, Handler handler) {
            session.setCallback(callback, handler);
        }
    }
}
