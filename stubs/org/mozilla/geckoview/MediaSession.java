// Stand-in for GeckoView.
package org.mozilla.geckoview;

public class MediaSession {
    public String lastCall;

    /**
     * Only records the call name, so no media is controlled.
     */
    public void play() { lastCall = "play"; }
    public void pause() { lastCall = "pause"; }
    public void stop() { lastCall = "stop"; }
    public void nextTrack() { lastCall = "nextTrack"; }
    public void previousTrack() { lastCall = "previousTrack"; }

    public interface Delegate {
        void onActivated(GeckoSession session, MediaSession mediaSession);
        void onDeactivated(GeckoSession session, MediaSession mediaSession);
        void onMetadata(GeckoSession session, MediaSession mediaSession, Metadata meta);
    }

    public static class Metadata {
        public String title;
        public String artist;
    }
}
