/*
 * Turns broadcasts into calls on the shared media player: the notification buttons' actions from
 * MediaSessionHolder.ACTIONS, and the becoming-noisy broadcast, which pauses. String.valueOf turns
 * a null action into "null", which matches no case, so the switch never throws on it.
 */
package receiver;

import android.content.*;
import android.media.AudioManager;

import app.MediaSessionHolder;

public class MediaActionReceiver extends BroadcastReceiver {
    public static boolean taskAlive = true;

    public MediaActionReceiver(int kind) {
    }

    public void onReceive(Context context, Intent intent) {
        switch (String.valueOf(intent.getAction())) {
            case "MUSIC_PREVIOUS": MediaSessionHolder.player.previousTrack(); break;
            case "MUSIC_PAUSE": case AudioManager.ACTION_AUDIO_BECOMING_NOISY: MediaSessionHolder.player.pause(); break;
            case "MUSIC_PLAY": MediaSessionHolder.player.play(); break;
            case "MUSIC_NEXT": MediaSessionHolder.player.nextTrack(); break;
            case "MUSIC_STOP": MediaSessionHolder.player.stop(); break;
        }
    }
}
