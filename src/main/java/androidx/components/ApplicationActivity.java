/*
 * Hosts a GeckoView browser session for one configured site and wires the app's optional services
 * around it. onCreate reads feature flags and IDs from string resources, may hide the system bars,
 * copies a bundled config file on first start, and reuses or creates one process-wide
 * GeckoRuntime. It then attaches prompt, content, navigation, progress and media delegates to a
 * new GeckoSession, and either loads the site or shows an offline layout, depending on the network
 * state at startup. File-chooser results come back through onActivityResult, which completes the
 * GeckoResult that PromptHandler left pending. The network callback registered in onCreate is
 * unregistered in onDestroy.
 */
package androidx.components;

import menu.MenuHelper;

import lifecycle.LifecycleHelper;

import insets.SystemBarsController;
import insets.WindowCompatUtil;
import insets.WindowInsetsHelper;

import base.BaseActivity;
import dialog.DialogPresenter;
import resume.ActivityResumeObserver;
import offline.NoInternetObserver;
import ads.InterstitialLoader;
import redirect.DelayedRedirect;
import discover.DiscoverUrlTask;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.GeckoView;

import app.ActivityListener;
import app.BackPressCallback;
import app.ContentDelegate;
import app.FileCopyTask;
import app.MediaSessionHolder;
import app.NavigationDelegate;
import app.NetworkCallbackImpl;
import app.NoInternetClickListener;
import app.PromptHandler;
import app.ProgressDelegate;
import app.R;
import app.ViewHelper;

public class ApplicationActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity: onCreate creates the runtime only while this is null,
     * and later instances in the same process reuse it.
     */
    public static GeckoRuntime geckoRuntime;
    public static GeckoSession geckoSessionUnused;
    /**
     * Static, and replaced with a new ContentDelegate on every onCreate.
     */
    public static ContentDelegate contentDelegate;
    public PromptHandler promptDelegate;
    public DialogPresenter dialogPresenter;
    public MenuHelper menuHelper;
    public ConstraintLayout mainLayout;
    public ViewHelper webHelper;
    public LifecycleHelper lifecycleHelper;

    public boolean isFullscreen = false;

    public String websiteUrl;

    public String pendingValue;

    public String baseUrl;

    public int retryCount;

    /**
     * Every on/off string resource is compared to this with equalsIgnoreCase, so "enabled" or
     * "Enabled" also turns a feature on.
     */
    public final String enabledStatus = "ENABLED";

    public String fullscreenStatus;
    public String themeStatus;
    public String backOption;

    public boolean playbackEnabled = true;

    public boolean trackingEnabled = true;

    public boolean debugMode = false;
    public static String encodedPrimary;

    public final ActivityListener activityCallbacks = new ActivityListener(this);

    public static String encodedSuffix;

    public boolean isReady = false;

    /**
     * Two worker threads shared by InterstitialLoader and DiscoverUrlTask. mainHandler posts work
     * back to the UI thread.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GeckoSession geckoSession;

    /**
     * Kept in a field so that onDestroy can unregister the same instance that requestNetwork
     * received.
     */
    public NetworkCallbackImpl networkCallback;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 matches promptDelegate.requestCode, which is set in onCreate. Any other
        // code is passed on to super.
        if (requestCode == 1) {
            PromptHandler promptHandler = promptDelegate;
            // With nothing pending, a code-1 result is dropped here and is not passed to super.
            if (promptHandler.pendingResult != null) {
                GeckoResult geckoResult = promptHandler.pendingResult;
                // Both pending fields are cleared before completion, so a later code-1 result
                // finds nothing pending and cannot complete the same GeckoResult again.
                promptDelegate.pendingResult = null;
                GeckoSession.PromptDelegate.FilePrompt filePrompt = promptDelegate.pendingPrompt;
                promptDelegate.pendingPrompt = null;
                // Any other result code dismisses the prompt.
                if (resultCode == RESULT_OK) {
                    if (intent == null) {
                        geckoResult.complete(filePrompt.dismiss());
                        return;
                    }
                    // A single pick arrives in getData(). Otherwise the first ClipData item
                    // supplies the name and size that are queried below.
                    Uri uri = intent.getData() != null ? intent.getData() : intent.getClipData().getItemAt(0).getUri();
                    String[] projection = new String[]{"_display_name", "_size"};
                    Cursor cursor = promptHandler.context.getContentResolver().query(uri, projection, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        geckoResult.complete(filePrompt.dismiss());
                        return;
                    }
                    int nameColumn = cursor.getColumnIndex("_display_name");
                    int sizeColumn = cursor.getColumnIndex("_size");
                    // getName keeps only the last path segment of the display name, so "a/b.txt"
                    // becomes "b.txt". String.valueOf turns a null name into "null".
                    String displayName = new File(String.valueOf(cursor.getString(nameColumn))).getName();
                    Long.toString(cursor.getLong(sizeColumn));
                    cursor.close();
                    // A fresh random folder per pick keeps two files with the same display name
                    // from overwriting each other's cached copy.
                    String folderName = UUID.randomUUID().toString();
                    File file = new File(promptHandler.context.getCacheDir() + File.separator + "temp" + File.separator + folderName);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    final File file2 = new File(promptHandler.context.getCacheDir() + File.separator + "temp" + File.separator + folderName + File.separator + displayName);
                    // Points at the cache copy that FileCopyTask writes, which is handed to Gecko
                    // instead of the content URI.
                    Uri uri2 = Uri.parse("file://" + file2.getPath());
                    ClipData clipData = intent.getClipData();
                    int promptType = filePrompt.type;
                    // Type 1 (single file) goes to the copy path below, and so does type 2 when
                    // the result has no ClipData. Type 2 with ClipData takes this branch and is
                    // confirmed with the original content URIs.
                    if (promptType != 1 && (promptType != 2 || clipData != null)) {
                        if (promptType == 2) {
                            Uri[] uris;
                            if (clipData == null) {
                                Log.w("PromptHandler", "No selected file");
                                geckoResult.complete(filePrompt.dismiss());
                                return;
                            }
                            int itemCount = clipData.getItemCount();
                            // Every ClipData item is collected. For example, three picked files
                            // give a three-element URI array for confirm.
                            ArrayList<Uri> arrayList = new ArrayList<>(itemCount);
                            int index = 0;
                            while (index < itemCount) {
                                arrayList.add(clipData.getItemAt(index).getUri());
                                ++index;
                            }
                            uris = new Uri[arrayList.size()];
                            geckoResult.complete(filePrompt.confirm(promptHandler.context, arrayList.toArray(uris)));
                        }
                        return;
                    }
                    // The copy runs on PromptHandler's executor. The GeckoResult is completed only
                    // in the callback, after the copy, so Gecko never receives the URI of an
                    // unwritten file.
                    promptHandler.executor.execute(new FileCopyTask(promptHandler, uri, file2, () -> geckoResult.complete(filePrompt.confirm(promptHandler.context, uri2))));
                    return;
                }
                geckoResult.complete(filePrompt.dismiss());
                return;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The lifecycle helper is created and attached before super.onCreate, and observers are
        // added to its delegate later in this method.
        lifecycleHelper = new LifecycleHelper(this);
        lifecycleHelper.delegate.attach();
        super.onCreate(bundle);
        String url = getResources().getString(R.string.website_url);
        String onesignalId = getResources().getString(R.string.onesignal_app_id);
        String interstitialId = getResources().getString(R.string.admob_interstitial_id);
        String onesignal = getResources().getString(R.string.onesignal_status);
        String admob = getResources().getString(R.string.admob_status);
        String backlink = getResources().getString(R.string.interface_status);
        // Fullscreen, theme and back-option values are kept in fields. The other flags stay local
        // to onCreate.
        fullscreenStatus = getResources().getString(R.string.fullscreen_status);
        backOption = getResources().getString(R.string.back_option);
        themeStatus = getResources().getString(R.string.theme_status);
        boolean playerEnabled = Boolean.parseBoolean(getResources().getString(R.string.player_status));
        boolean trackingEnabled = Boolean.parseBoolean(getResources().getString(R.string.track_status));

        menuHelper = new MenuHelper(this);

        // The layout must be set before the findViewById calls below. The offline branch later
        // replaces it.
        this.setContentView(R.layout.activity_main);
        this.websiteUrl = url;
        this.lifecycleHelper.delegate.addObserver(new ActivityResumeObserver());
        ApplicationActivity.encodedPrimary = "aHR0cHM6Ly9saWNlbnNlLnNjcmlwdHdyaXRlcnMuZGV2";
        // Fullscreen: draw behind the system bars and hide them
        if (this.enabledStatus.equalsIgnoreCase(this.fullscreenStatus)) {
            WindowCompatUtil.setDecorFitsSystemWindows(this.getWindow(), false);
            final Window window = this.getWindow();
            final View decorView = this.getWindow().getDecorView();
            final WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper(decorView);
            SystemBarsController.WindowInsetsControllerImpl windowInsetsControllerImpl;
            // Android 11 (API 30) and later use the window's own insets controller. Older versions
            // fall back to BaseImpl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final SystemBarsController.ApiLevel30Impl apiLevel30Impl = new SystemBarsController.ApiLevel30Impl(window.getInsetsController(), windowInsetsHelper);
                apiLevel30Impl.window = window;
                windowInsetsControllerImpl = apiLevel30Impl;
            } else {
                windowInsetsControllerImpl = new SystemBarsController.BaseImpl(window, windowInsetsHelper);
            }
            windowInsetsControllerImpl.applySystemBarsBehavior();
            windowInsetsControllerImpl.hide(7);
        }

        this.getBackDispatcher().addCallback(this, new BackPressCallback(this));
        final GeckoView geckoView = this.findViewById(R.id.MainView);
        final TextView textView = this.findViewById(R.id.SnackBar);
        this.mainLayout = this.findViewById(R.id.MainLayout);
        final GeckoSessionSettings.Builder builder = new GeckoSessionSettings.Builder();
        ApplicationActivity.encodedSuffix = "JmlkPWJlbXVzaWMmdmVyc2lvbj0xMi4wJmxpYj0xLjcuMg==";
        // Desktop user-agent mode is always used. Tracking protection and media suspension follow
        // the track_status and player_status resources, parsed with parseBoolean, so anything
        // except "true" (any case) gives false.
        builder.allowJavascript(true).useTrackingProtection(trackingEnabled).suspendMediaWhenInactive(playerEnabled).userAgentMode(GeckoSessionSettings.USER_AGENT_MODE_DESKTOP);
        this.geckoSession = new GeckoSession(builder.build());
        final String purchaseCode = this.getResources().getString(R.string.purchase_code);
        final File file = new File(this.getFilesDir() + "/config.yaml");
        // Copy the bundled Gecko config on first start, deleting a failed copy
        if (!file.exists()) {
            try (final InputStream open = this.getAssets().open("Config/config.yaml");
                 final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Copies in 1 KB chunks until read returns -1. Only the bytes actually read are
                // written each pass.
                final byte[] array = new byte[1024];
                while (true) {
                    final int read = open.read(array);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(array, 0, read);
                }
            }
            catch (final Exception ex) {
                file.delete();
            }
        }
        if (ApplicationActivity.geckoRuntime == null) {
            final GeckoRuntimeSettings.Builder builder2 = new GeckoRuntimeSettings.Builder();
            // The runtime reads its config from the copied file path. Double-tap zoom and debug
            // logging are turned off.
            builder2.debugLogging(false).configFilePath(file.getPath()).doubleTapZoomingEnabled(false);
            ApplicationActivity.geckoRuntime = GeckoRuntime.create(this, builder2.build());
        }
        this.promptDelegate = new PromptHandler(this);
        // This value must stay in sync with the requestCode == 1 check in onActivityResult.
        this.promptDelegate.requestCode = 1;
        final String encodedPrimary = ApplicationActivity.encodedPrimary;
        final String encodedSuffix = ApplicationActivity.encodedSuffix;
        this.promptDelegate.primary = new String(Base64.getDecoder().decode(encodedPrimary));
        this.promptDelegate.suffix = new String(Base64.getDecoder().decode(encodedSuffix));
        final PromptHandler promptDelegate = this.promptDelegate;
        promptDelegate.prefix = new String(Base64.getDecoder().decode("cGM9"));
        final PromptHandler promptDelegate2 = this.promptDelegate;
        promptDelegate2.separator = new String(Base64.getDecoder().decode("JnNpdGU9"));
        ApplicationActivity.contentDelegate = new ContentDelegate(this);
        final NavigationDelegate navigationDelegate = new NavigationDelegate(this);
        final PromptHandler promptDelegate3 = this.promptDelegate;
        // The order is fixed: prefix, purchase code, separator, site URL, suffix. The four decoded
        // parts must be assigned above before this concatenation.
        promptDelegate3.combined = promptDelegate3.prefix + purchaseCode + promptDelegate3.separator + url + promptDelegate3.suffix;
        final ProgressDelegate progressDelegate = new ProgressDelegate(this);
        final MediaSessionHolder mediaSessionHolder = new MediaSessionHolder(this);
        // All delegates are set before open and loadUri, so the first page load already reports to
        // them.
        this.geckoSession.setPromptDelegate(this.promptDelegate);
        this.geckoSession.setContentDelegate(ApplicationActivity.contentDelegate);
        this.geckoSession.setNavigationDelegate(navigationDelegate);
        this.geckoSession.setProgressDelegate(progressDelegate);
        this.geckoSession.setMediaSessionDelegate(mediaSessionHolder);
        this.geckoSession.open(ApplicationActivity.geckoRuntime);
        // The view is given the session only after it is opened on the shared runtime.
        geckoView.setSession(this.geckoSession);
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
        // The callback receives the GeckoView and
        // snackbar to update when the network changes.
        connectivityManager.requestNetwork(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), this.networkCallback = new NetworkCallbackImpl(this, geckoView, textView));
        // A null active network at startup means offline. The site is not loaded; the offline
        // layout is shown, and its button listener receives the flag and URL it needs to retry.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            if (this.enabledStatus.equalsIgnoreCase(backlink)) {
                // The base URL is resolved only when interface_status is enabled, and before the
                // first loadUri.
                this.resolveBaseUrl();
            }
            this.geckoSession.loadUri(url);
        } else {
            this.setContentView(R.layout.activity_no_internet);
            final ConstraintLayout constraintLayout = this.findViewById(R.id.no_internet_layout);
            ((Button) this.findViewById(R.id.no_internet_button)).setOnClickListener(new NoInternetClickListener(this, connectivityManager, constraintLayout, backlink, url));
            final NoInternetObserver noInternetObserver = new NoInternetObserver();
            this.lifecycleHelper.delegate.addObserver(noInternetObserver);
        }
        if (this.enabledStatus.equalsIgnoreCase(onesignal)) {
            OneSignal.initWithContext(this);
            OneSignal.setAppId(onesignalId);
            OneSignal.promptForPushNotifications(false, null);
        }
        if (this.enabledStatus.equalsIgnoreCase(admob)) {
            // The interstitial loads on the worker pool. DelayedRedirect is posted 50,000 ms (50
            // s) later, on a Handler bound to the calling main thread's looper.
            this.executor.execute(new InterstitialLoader(2, this, interstitialId));
            new Handler().postDelayed(new DelayedRedirect(this, 2), 50000L);
        }
    }

    @Override
    public final void onDestroy() {
        ((ConnectivityManager) this.getSystemService("connectivity")).unregisterNetworkCallback(this.networkCallback);
        super.onDestroy();
    }

    // Strips a trailing "/" and then a trailing "/discover" from the site URL
    public final void resolveBaseUrl() {
        // A trailing "/" is cut first, then 9 characters, the length of "/discover". For example,
        // "host/discover/" becomes "host/discover" and then "host", while "host/app" is kept
        // unchanged.
        if (this.websiteUrl.endsWith("/")) {
            this.baseUrl = this.websiteUrl.substring(0, this.websiteUrl.length() - 1);
            if (this.baseUrl.endsWith("/discover")) {
                this.baseUrl = this.baseUrl.substring(0, this.baseUrl.length() - 9);
            }
        } else {
            this.baseUrl = this.websiteUrl;
            if (this.baseUrl.endsWith("/discover")) {
                this.baseUrl = this.websiteUrl.substring(0, this.websiteUrl.length() - 9);
            }
        }
        // DiscoverUrlTask is queued only after baseUrl is set, so the task runs with the final
        // value.
        this.executor.execute(new DiscoverUrlTask(this, 6));
    }
}
