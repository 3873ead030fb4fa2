/*
 * Routes system media session transport controls to the same-named calls on
 * MediaSessionHolder.player, which must be set before any callback fires.
 */
package app;

import android.media.session.MediaSession;

public class MediaSessionCallback extends MediaSession.Callback {
    public void onPlay() {
        MediaSessionHolder.player.play();
    }

    public void onPause() {
        MediaSessionHolder.player.pause();
    }

    public void onSkipToNext() {
        MediaSessionHolder.player.nextTrack();
    }

    public void onSkipToPrevious() {
        MediaSessionHolder.player.previousTrack();
    }

    public void onStop() {
        MediaSessionHolder.player.stop();
    }
}
