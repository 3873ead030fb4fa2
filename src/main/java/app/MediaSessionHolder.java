/*
 * Bridges GeckoView media playback to an Android media notification and MediaService. onActivated
 * stores the player and a new platform session in static fields, builds a notification with five
 * broadcast buttons and starts the service. onMetadata sets title and artist, reposting
 * notification 101 only while isServiceActive is set. onDeactivated stops the service.
 */
package app;

import static android.R.drawable.*;

import android.app.*;
import android.content.Intent;

import androidx.components.*;

import org.mozilla.geckoview.*;

public class MediaSessionHolder implements MediaSession.Delegate {
    public static MediaSession player;
    public static android.media.session.MediaSession mediaSession;
    public static Notification.Builder notificationBuilder;
    public static boolean isServiceActive;
    static final String[] ACTIONS = {"MUSIC_PREVIOUS", "MUSIC_PAUSE", "MUSIC_PLAY", "MUSIC_NEXT", "MUSIC_STOP"};
    /**
     * Parallel to ACTIONS: index i gives one button's action and its icon, so both arrays must
     * keep the same length and order.
     */
    static final int[] ICONS = {ic_media_previous, ic_media_pause, ic_media_play, ic_media_next, ic_menu_close_clear_cancel};
    ApplicationActivity activity;

    public MediaSessionHolder(ApplicationActivity activity) {
        this.activity = activity;
    }

    public void onActivated(GeckoSession session, MediaSession player) {
        MediaSessionHolder.player = player;
        // The earlier platform session is released before it is replaced, so repeated activations
        // leave only one alive.
        if (mediaSession != null) mediaSession.release();
        mediaSession = new android.media.session.MediaSession(activity, "MediaService");
        activity.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("media", "Media", NotificationManager.IMPORTANCE_LOW));
        notificationBuilder = new Notification.Builder(activity, "media")
                .setSmallIcon(ic_media_play)
                .setStyle(new Notification.MediaStyle().setMediaSession(mediaSession.getSessionToken()));
        for (int i = 0; i < ACTIONS.length; i++) {
            Intent intent = new Intent(ACTIONS[i]).setPackage(activity.getPackageName());
            // substring(6) drops the 'MUSIC_' prefix, so 'MUSIC_NEXT' becomes the label 'NEXT'.
            // Every PendingIntent uses request code 0, but their differing actions keep them
            // distinct.
            notificationBuilder.addAction(ICONS[i], ACTIONS[i].substring(6), PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        activity.startForegroundService(new Intent(activity, MediaService.class));
    }

    public void onMetadata(GeckoSession session, MediaSession player, MediaSession.Metadata meta) {
        notificationBuilder.setContentTitle(meta.title).setContentText(meta.artist);
        // notificationBuilder comes from onActivated, so metadata is expected only after
        // activation.
        if (isServiceActive) activity.getSystemService(NotificationManager.class).notify(101, notificationBuilder.build());
    }

    public void onDeactivated(GeckoSession session, MediaSession player) {
        activity.stopService(new Intent(activity, MediaService.class));
    }
}
