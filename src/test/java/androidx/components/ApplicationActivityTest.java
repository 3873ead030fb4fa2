/*
 * Robolectric tests that launch ApplicationActivity and drive its delegates, receivers and service
 * through their callbacks. They then check the window, the session, and the static ad and media
 * fields. launch sets up the activity, removing the active network first when offline. await polls
 * a condition while draining the main looper, so executor work and posted callbacks get to finish.
 * Many checks read recorded fields such as lastCall, value and shownOn.
 */
package androidx.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.view.View;
import app.R;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.*;
import org.mozilla.geckoview.GeckoSession.NavigationDelegate.LoadRequest;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    /**
     * Captured while a network is still active, so a test can restore the connection later with
     * setActiveNetworkInfo(network).
     */
    NetworkInfo network = connectivity.getActiveNetworkInfo();

    ActivityController<ApplicationActivity> launch(boolean online) {
        // The network is removed before setup, so creation already sees the device as offline.
        if (!online) shadowOf(connectivity).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(ApplicationActivity.class).setup();
    }

    static void await(BooleanSupplier done) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds, before the final assertion decides.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs the tasks queued on the main looper, including work posted back from background
            // threads.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launchShowsSiteInFullscreenSignsUpForPushAndShowsAdFiftySecondsOn() throws Exception {
        // Static fields can carry over from other tests, so the runtime and ad are reset to null
        // before checking what launch creates.
        ApplicationActivity.geckoRuntime = null;
        ads.InterstitialLoader.interstitialAd = null;
        ApplicationActivity activity = launch(true).get();
        GeckoSession session = activity.geckoSession;
        String config = activity.getFilesDir() + "/config.yaml";
        assertEquals(activity.getString(R.string.website_url), session.uri);
        assertEquals(config, ApplicationActivity.geckoRuntime.settings.configFilePath);
        assertEquals("prefs: {}\n", Files.readString(Paths.get(config)));
        assertTrue(session.settings.allowJavascript && session.settings.userAgentMode == 1 && activity.mainLayout.isShown());
        // Masking with 3 keeps the same two bits BaseImpl.hide maps to status and navigation; 0
        // means neither is requested visible.
        assertEquals(0, activity.getWindow().getInsetsController().getRequestedVisibleTypes() & 3);
        assertEquals(activity.getString(R.string.onesignal_app_id), com.onesignal.OneSignal.appId);
        await(() -> ads.InterstitialLoader.interstitialAd != null);
        // Moving the looper clock 50 seconds ahead runs the delayed tasks due by then, which must
        // include showing the already loaded ad.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.SECONDS);
        assertSame(activity, ads.InterstitialLoader.interstitialAd.shownOn);
    }

    @Test
    public void videoFullscreenThemeColourAndBackKey() throws Exception {
        ApplicationActivity activity = launch(true).get();
        GeckoSession session = activity.geckoSession;
        GeckoSession.ContentDelegate content = ApplicationActivity.contentDelegate;
        content.onFullScreen(session, true);
        activity.onBackPressed();
        assertEquals("exitFullScreen", session.lastCall);
        activity.fullscreenStatus = "";
        content.onFullScreen(session, false);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so this checks that the flag was
        // cleared.
        assertEquals(0, activity.getWindow().getAttributes().flags & 1024);
        content.onWebAppManifest(session, new JSONObject("{theme_color:'#336699'}"));
        // The bad colour is caught and ignored, so the status bar keeps the earlier '#336699' with
        // full alpha.
        content.onWebAppManifest(session, new JSONObject("{theme_color:'x'}"));
        assertEquals(0xFF336699, activity.getWindow().getStatusBarColor());
        // With history reported, back navigates; once history is gone, the next press finishes the
        // activity.
        session.getNavigationDelegate().onCanGoBack(session, true);
        activity.onBackPressed();
        assertEquals("goBack", session.lastCall);
        session.getNavigationDelegate().onCanGoBack(session, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOffTheDiscoveredBaseUrlOpenOutside() throws Exception {
        ApplicationActivity activity = launch(false).get();
        // Port 0 lets the system pick a free local port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "/home/");
            // Only the root path answers 302 to /home/; every other path gets 200, and -1 means no
            // response body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/") ? 302 : 200, -1);
            exchange.close();
        });
        server.start();
        String root = "http://localhost:" + server.getAddress().getPort();
        activity.websiteUrl = root + "/discover/";
        activity.resolveBaseUrl();
        // DiscoverUrlTask strips the trailing slash, so the expected base is root + "/home".
        await(() -> (root + "/home").equals(activity.baseUrl));
        server.stop(0);
        GeckoSession.NavigationDelegate navigation = activity.geckoSession.getNavigationDelegate();
        assertEquals(AllowOrDeny.ALLOW, navigation.onLoadRequest(null, new LoadRequest(root + "/home/a")).value);
        // root lacks the root/home prefix, so it is denied and opened externally, which the next
        // line checks.
        assertEquals(AllowOrDeny.DENY, navigation.onLoadRequest(null, new LoadRequest(root)).value);
        assertEquals(root, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineScreenRetriesAndNetworkBannerReloads() throws Exception {
        ActivityController<ApplicationActivity> controller = launch(false);
        ApplicationActivity activity = controller.get();
        // Launched offline, so the main layout is not on screen.
        assertFalse(activity.mainLayout.isShown());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the pause and resume cycle is expected to restore the main layout
        // and load websiteUrl.
        controller.pause().resume();
        assertTrue(activity.geckoSession.active && activity.mainLayout.isShown());
        assertEquals(activity.websiteUrl, activity.geckoSession.uri);
        controller.pause();
        assertFalse(activity.geckoSession.active);
        // Takes the network callback the activity registered, to drive loss and return by hand.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        View snackBar = activity.findViewById(R.id.SnackBar);
        // onLost runs on another thread, so its runOnUiThread body is posted and shows up only
        // after await drains the looper.
        new Thread(() -> callback.onLost(null)).start();
        await(() -> snackBar.getVisibility() == View.VISIBLE);
        // Called on the main thread, runOnUiThread runs the body at once, so its effects can be
        // checked straight away.
        callback.onAvailable(null);
        assertTrue(snackBar.getVisibility() == View.GONE && "reload".equals(activity.geckoSession.lastCall));
        controller.destroy();
        // Destroying the activity must unregister the network callback.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void purchaseCodeRefusalClosesTheApp() throws Exception {
        ApplicationActivity activity = launch(false).get();
        // Port 1 normally refuses connections, so the verification POST fails and the refusal path
        // runs.
        activity.promptDelegate.primary = "http://localhost:1";
        activity.geckoSession.loadUri(activity.websiteUrl);
        await(() -> activity.dialogPresenter != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mediaPlaysInServiceWithNotificationControls() throws Exception {
        ApplicationActivity activity = launch(true).get();
        MediaSession player = new MediaSession();
        // Activation starts MediaService; its start intent is taken from the shadow to build and
        // start the service.
        activity.geckoSession.mediaSessionDelegate.onActivated(null, player);
        MediaService service = Robolectric.buildService(MediaService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();
        // Five buttons, one per ACTIONS entry; index 3 is MUSIC_NEXT.
        Notification.Action[] actions = shadowOf(service).getLastForegroundNotification().actions;
        assertEquals(5, actions.length);
        // Sending the PendingIntent broadcasts MUSIC_NEXT, which the receiver turns into nextTrack
        // once the looper runs.
        actions[3].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals("nextTrack", player.lastCall);
        new app.MediaSessionCallback().onSkipToPrevious();
        assertEquals("previousTrack", player.lastCall);
        // -2 is AudioManager.AUDIOFOCUS_LOSS_TRANSIENT; like any negative change, it pauses.
        shadowOf(MediaService.audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(-2);
        assertEquals("pause", player.lastCall);
        // The test expects a removed task to stop the player.
        service.onTaskRemoved(null);
        assertEquals("stop", player.lastCall);
    }

    @Test
    public void fileUploadConfirmsTheCachedCopy() throws Exception {
        ApplicationActivity activity = launch(true).get();
        Uri picked = Uri.parse("content://picked/1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList("_display_name", "_size"));
        cursor.setResults(new Object[][]{{"a.txt", 5L}});
        // Every content query now returns this cursor, naming the picked file a.txt with a size of
        // 5 bytes.
        shadowOf(activity.getContentResolver()).setCursor(cursor);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream("hello".getBytes()));
        // Type 1 is a single-file prompt with no MIME filter.
        GeckoResult<PromptResponse> result = activity.promptDelegate.onFilePrompt(null, new FilePrompt(1, null));
        // -1 is Activity.RESULT_OK, handing the picked Uri back to the activity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, new Intent().setData(picked));
        await(() -> result.value != null);
        // The returned Uri points at a local copy holding the stream's bytes, "hello".
        assertEquals("hello", Files.readString(Paths.get(((Uri) result.value.value).getPath())));
        cursor.setResults(new Object[0][]);
        // With no cursor rows, the prompt completes at once with a null value, so no await is
        // needed.
        GeckoResult<PromptResponse> empty = activity.promptDelegate.onFilePrompt(null, new FilePrompt(1, null));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, new Intent().setData(picked));
        assertNull(empty.value.value);
    }
}
