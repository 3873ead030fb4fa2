/*
 * Maps audio focus changes onto MediaSessionHolder.player, which onActivated must already have
 * set. Any loss (a negative code) pauses it, a full gain plays it, and other positive codes do
 * nothing.
 */
package app;

import android.media.AudioManager;

import androidx.components.MediaService;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public AudioFocusListener(MediaService service) {
    }

    public void onAudioFocusChange(int focusChange) {
        if (focusChange < 0) MediaSessionHolder.player.pause();
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) MediaSessionHolder.player.play();
    }
}
