/*
 * Keeps media playback running as a started foreground service. onCreate builds an audio-focus
 * request and registers one receiver for the becoming-noisy broadcast and five custom MUSIC_
 * actions. It then activates the shared MediaSessionHolder session with a MediaSessionCallback.
 * onStartCommand marks the service active, goes foreground with the holder's notification and
 * requests focus, pausing the player unless focus is granted at once. onTaskRemoved stops the
 * player and clears the task flag, and onDestroy releases focus and the receiver, ending the
 * process when that flag is cleared.
 */
package androidx.components;

import receiver.MediaActionReceiver;
import receiver.ReceiverRegistrar;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.AudioFocusListener;
import app.MediaSessionCallback;
import app.MediaSessionHolder;

public class MediaService extends Service {
    public static boolean isRunning = false;
    public static AudioManager audioManager;
    /**
     * Static, so onDestroy abandons exactly the request that onStartCommand passed to
     * requestAudioFocus.
     */
    public static AudioFocusRequest focusRequest;
    public MediaActionReceiver noisyReceiver;
    public IntentFilter intentFilter;
    public boolean receiverRegistered = false;


    @Override
    public final IBinder onBind(Intent intent) {
        // A null binder means the service can only be started, not bound.
        return null;
    }

    @Override
    public final void onCreate() {
        AudioFocusListener audioFocusChangeListener = new AudioFocusListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Delayed gain is accepted, and willPauseWhenDucked sends ducking to the listener as a
        // focus change instead of letting the system lower the volume.
        focusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();

        noisyReceiver = new MediaActionReceiver(1);
        intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction("MUSIC_PREVIOUS");
        intentFilter.addAction("MUSIC_PAUSE");
        intentFilter.addAction("MUSIC_PLAY");
        intentFilter.addAction("MUSIC_NEXT");
        intentFilter.addAction("MUSIC_STOP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both paths receive the same receiver, filter and RECEIVER_EXPORTED flag. Only the
            // registrar differs, split at Android 13 (API 33).
            ReceiverRegistrar.Api33Impl.register(this, noisyReceiver, intentFilter, null, null, RECEIVER_EXPORTED);
        }
        else {
            ReceiverRegistrar.LegacyImpl.register(this, noisyReceiver, intentFilter, null, null, RECEIVER_EXPORTED);
        }

        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
        // Relies on MediaSessionHolder.mediaSession already existing when the service is created.
        MediaSessionHolder.mediaSession.setCallback(mediaSessionCallback, new Handler());
        MediaSessionHolder.mediaSession.setActive(true);
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        MediaSessionHolder.isServiceActive = false;
        audioManager.abandonAudioFocusRequest(focusRequest);
        // Pairs with the registration in onCreate, which happens on every creation, on both API
        // paths.
        unregisterReceiver(noisyReceiver);
        // onTaskRemoved clears MediaActionReceiver.taskAlive, so destroying the service after its
        // task is swiped away ends the whole process.
        if (!MediaActionReceiver.taskAlive) System.exit(0);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        MediaSessionHolder.isServiceActive = true;
        // Relies on notificationBuilder being set before the service starts. The id is 101.
        startForeground(101, MediaSessionHolder.notificationBuilder.build());
        int res = audioManager.requestAudioFocus(focusRequest);
        // A delayed grant is treated like a refusal: playback is paused now, since focus is not
        // yet held.
        if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED ||
                res == AudioManager.AUDIOFOCUS_REQUEST_DELAYED)
        {
            MediaSessionHolder.player.pause();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        MediaActionReceiver.taskAlive = false;
        // The player is stopped here. Exiting the process is left to onDestroy, which reads the
        // flag cleared above.
        MediaSessionHolder.player.stop();
        super.onTaskRemoved(rootIntent);
    }
}
