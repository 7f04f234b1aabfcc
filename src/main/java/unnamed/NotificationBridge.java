/*
 * Gathers the Android-side pieces the Flutter side of the app relies on: one-line wrappers around
 * platform calls added in API 26, a starter for one cached background Flutter engine, a dispatcher
 * for the app's background method calls, and an activity launcher. startEngine builds the engine
 * and registers a handler on "aitalk/background". At most once per AudioSwitchManager instance it
 * also sets a focus relay on "aitalk/audio". It then runs the Dart "main" entrypoint and caches
 * the engine in the static engine field. handleMethodCall answers each call through the given
 * MethodResult and keeps flags in the "aitalk_ui" and "aitalk_background" preference files. The
 * static visible and activityRef fields are only read here; nothing in this class assigns them.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

import io.flutter.plugin.platform.PlatformViewsController;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import win.aitalk.aitalk.KeepAliveService;
import win.aitalk.aitalk.MainActivity;
import win.aitalk.aitalk.R;

/**
 * Android-side helpers for notifications, settings screens, the keep-alive
 * service and the background Flutter engine.
 */
public abstract class NotificationBridge {

    /** Whether the app UI is currently visible; reported by the "status" call. */
    public static volatile boolean visible;

    /** Current activity, preferred for launching settings and requesting permissions. */
    public static WeakReference<Activity> activityRef;

    /** Background engine cached by {@link #startEngine}. */
    public static FlutterEngine engine;

    /**
     * Registers with no broadcast permission, a null scheduler so onReceive runs on the main
     * thread, and flags 0; like the other one-line wrappers below it calls an API 26 method, so
     * callers must check Build.VERSION first.
     */
    public static Intent registerReceiver(Context c, BroadcastReceiver r, IntentFilter f) {
        return c.registerReceiver(r, f, null, null, 0);
    }

    /**
     * Same as above but with RECEIVER_EXPORTED, so broadcasts sent by other apps also reach the
     * receiver.
     */
    public static Intent registerReceiverExported(Context c, BroadcastReceiver r, IntentFilter f) {
        return c.registerReceiver(r, f, null, null, Context.RECEIVER_EXPORTED);
    }

    public static Icon adaptiveIcon(Bitmap bm) {
        return Icon.createWithAdaptiveBitmap(bm);
    }

    /**
     * Each accuracy getter below is meaningful only when its matching has-method returns true.
     */
    public static boolean hasSpeedAccuracy(Location loc) {
        return loc.hasSpeedAccuracy();
    }

    public static float speedAccuracy(Location loc) {
        return loc.getSpeedAccuracyMetersPerSecond();
    }

    public static boolean hasVerticalAccuracy(Location loc) {
        return loc.hasVerticalAccuracy();
    }

    public static float verticalAccuracy(Location loc) {
        return loc.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location loc) {
        return loc.hasBearingAccuracy();
    }

    public static float bearingAccuracy(Location loc) {
        return loc.getBearingAccuracyDegrees();
    }

    /**
     * Zero means no automatic timeout, so the notification stays until it is dismissed or
     * cancelled.
     */
    public static void clearTimeoutAfter(Notification.Builder b) {
        b.setTimeoutAfter(0L);
    }

    public static void clearShortcutId(Notification.Builder b) {
        b.setShortcutId(null);
    }

    public static void clearSettingsText(Notification.Builder b) {
        b.setSettingsText(null);
    }

    public static void applyBadgeIconType(Notification.Builder b) {
        b.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void applyGroupAlertBehavior(Notification.Builder b) {
        b.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /**
     * On O and later the channel id must name a channel already created on NotificationManager, or
     * the notification is not shown.
     */
    public static Notification.Builder newChannelBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /**
     * Creates the background engine once, wires its channels and runs its
     * "main" entrypoint; later calls return the cached engine.
     */
    public static FlutterEngine startEngine(ContextWrapper app,
                                            String initialRoute) {
        // Returns the cached engine without touching the route, channels or audio hook, so
        // initialRoute only takes effect on the call that builds the engine.
        if (engine != null) return engine;
        Context context = app.getApplicationContext();
        FlutterEngine e = new FlutterEngine(context,
                null, new PlatformViewsController());
        // Sent before the entrypoint runs, so the route is in place when Dart starts.
        if (initialRoute != null) {
            e.navigationChannel.channel.invokeMethod(
                    "setInitialRoute", initialRoute, null);
        }
        // Registered before Dart runs so that calls made during startup find a handler; the
        // handler gets the application context, not the wrapper passed in.
        new MethodChannel(e.dartExecutor.binaryMessenger,
                "aitalk/background").setMethodCallHandler(new ApkUpdateHandler(context, 0));
        AudioSwitchManager audioManager = AudioSwitchManager.instance;
        // Hook the audio focus listener only once per AudioSwitchManager instance.
        if (audioManager != null && AudioState.attachedManager != audioManager) {
            AudioState.attachedManager = audioManager;
            MethodChannel audioChannel = new MethodChannel(e.dartExecutor.binaryMessenger, "aitalk/audio");
            Handler handler = new Handler(Looper.getMainLooper());
            // Replaces any listener already on the manager with one tied to this engine's
            // messenger.
            audioManager.audioFocusChangeListener = new AudioFocusRelay(1, handler, audioChannel);
        }
        FlutterLoader loader = FlutterInjector.instance().flutterLoader;
        // A DartEntrypoint needs the loader's assets directory, which exists only after the loader
        // has been initialized; this method does not initialize it.
        if (loader.initialized) {
            DartEntrypoint ep = new DartEntrypoint(
                    loader.flutterApplicationInfo.flutterAssetsDir, "main");
            e.dartExecutor.executeDartEntrypoint(ep, null);
        } else {
            // The engine built above is destroyed here and never cached; the audio focus listener
            // bound to it is re-bound by the next start.
            AudioState.attachedManager = null;
            e.destroy();
            Logger.error("DartEntrypoints can only be created once a FlutterEngine is created.");
            // engine stays null, so a later call builds a fresh engine and tries again.
            return null;
        }
        // Cached only after the entrypoint has started, so the early return at the top never hands
        // out an engine that is not running Dart.
        engine = e;
        return e;
    }

    /**
     * Handles the app's background method calls: status, guide flag,
     * keep-alive service, message notification and settings screens.
     */
    public static void handleMethodCall(Context context,
                                        MethodCall call,
                                        MethodResult result) {
        // A null method name would make this string switch throw NullPointerException; unknown
        // names reach notImplemented.
        String method = call.method;
        switch (method) {
                    case "status":
                        // Example reply: {notifications: true, battery: false, guideSeen: false,
                        // visible: true}; battery is true when the app is exempt from battery
                        // optimizations, and guideSeen reads false until the guideSeen call stores
                        // it.
                        result.success(MapsKt.mapOf(new Pair[]{
                                new Pair(
                                        "notifications", ((NotificationManager) context
                                                        .getSystemService(
                                                                Context.NOTIFICATION_SERVICE))
                                                .areNotificationsEnabled()),
                                new Pair(
                                        "battery",
                                        ((PowerManager) context
                                                .getSystemService(
                                                        Context.POWER_SERVICE))
                                                .isIgnoringBatteryOptimizations(context.getPackageName())),
                                new Pair(
                                        "guideSeen",
                                        context.getSharedPreferences(
                                                "aitalk_ui",
                                                Context.MODE_PRIVATE)
                                                .getBoolean("guideSeen", false)),
                                new Pair("visible", visible)}));
                        break;
                    case "guideSeen":
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so a following status call already sees true.
                        context
                                .getSharedPreferences(
                                        "aitalk_ui",
                                        Context.MODE_PRIVATE)
                                .edit().putBoolean("guideSeen", true).apply();
                        result.success(null);
                        break;
                    case "keepAlive":
                        // Only a Boolean true argument means on; null, false or any other value
                        // stops the service.
                        boolean keepAlive = Objects.equals(call.arguments, Boolean.TRUE);
                        // The choice is stored before the service is touched, so it persists even
                        // when starting or stopping fails.
                        context
                                .getSharedPreferences(
                                        "aitalk_background",
                                        Context.MODE_PRIVATE)
                                .edit().putBoolean("keepAlive", keepAlive).apply();
                        boolean keepAliveResult = true;
                        Intent intent = new Intent(context,
                                KeepAliveService.class);
                        // Nothing to do when keep-alive is on and the service already runs.
                        if (!keepAlive || !KeepAliveService.isRunning) {
                            try {
                                if (!keepAlive) {
                                    context.stopService(intent);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // From O a foreground-service start obliges the service to
                                    // call startForeground shortly afterwards, or the system stops
                                    // the app.
                                    context.startForegroundService(intent);
                                } else {
                                    context.startService(intent);
                                }
                            } catch (RuntimeException e) {
                                keepAliveResult = false;
                            }
                        }
                        result.success(keepAliveResult);
                        break;
                    case "notify":
                        NotificationManager nm = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // Running this on every notify is allowed, because recreating a channel id
                        // that already exists does not duplicate it or raise its importance.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel("messages", "新消息",
                                    NotificationManager.IMPORTANCE_HIGH);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            nm.createNotificationChannel(channel);
                        }
                        // From O the channel controls sound and importance. Below O,
                        // the defaults and priority do that job.
                        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? newChannelBuilder(context, "messages")
                                : new Notification.Builder(context))
                                .setContentTitle("Aitalk")
                                .setContentText("你有一条新消息")
                                .setSmallIcon(R.drawable.ic_notification)
                                .setAutoCancel(true).setWhen(System.currentTimeMillis()).setShowWhen(true)
                                .setVisibility(Notification.VISIBILITY_PUBLIC).setDefaults(Notification.DEFAULT_ALL)
                                .setPriority(Notification.PRIORITY_HIGH);
                        // SINGLE_TOP delivers the tap to a MainActivity already on top instead of
                        // stacking another copy.
                        Intent tap = new Intent(context, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // FLAG_IMMUTABLE meets the API 31 rule that each PendingIntent declares
                        // whether it is mutable.
                        PendingIntent pending = PendingIntent.getActivity(
                                context, 1, tap,
                                PendingIntent.FLAG_IMMUTABLE);
                        Notification summary = builder.setContentIntent(pending).build();
                        try {
                            // Fixed id 4202, also used by clear, so each new message replaces the
                            // previous notification instead of adding another; a failed post is
                            // dropped and the call still reports success.
                            nm.notify(4202, summary);
                        } catch (RuntimeException ignored) {
                        }
                        result.success(null);
                        break;
                    case "clear":
                        ((NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE))
                                .cancel(4202);
                        result.success(null);
                        break;
                    case "openSettings":
                        // The launch result is ignored, so Dart gets success even when no settings
                        // screen opens.
                        launchIntent(context,
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:"
                                                + context.getPackageName())));
                        result.success(null);
                        break;
                    case "requestNotifications":
                        // Ask at runtime on the first request or while the system still allows a
                        // prompt; otherwise send the user to the notification settings.
                        Activity activity = activityRef != null ? activityRef.get() : null;
                        // Example on API 33 or later: on the first request the flag is unset, so
                        // the prompt shows. After one denial the system asks for a rationale, so
                        // the prompt shows again. Once the rationale check returns false with the
                        // flag set, the system would no longer show a prompt, so the settings
                        // screen opens instead. A permission that is already granted also leads to
                        // settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && activity != null
                                && activity.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                                != PackageManager.PERMISSION_GRANTED
                                && (!context.getSharedPreferences("aitalk_ui", Context.MODE_PRIVATE)
                                        .getBoolean("askedNotifications", false)
                                || activity.shouldShowRequestPermissionRationale(
                                        android.Manifest.permission.POST_NOTIFICATIONS))) {
                            // Marked before asking, so later calls can tell a permission never
                            // asked for from one permanently denied, since neither reports a
                            // rationale.
                            context.getSharedPreferences("aitalk_ui", Context.MODE_PRIVATE)
                                    .edit().putBoolean("askedNotifications", true)
                                    .apply();
                            // Returns at once: the grant or denial arrives in the activity's
                            // permission-result callback under request code 4301, and Dart gets
                            // success before the user answers.
                            activity.requestPermissions(new String[]{
                                            android.Manifest.permission.POST_NOTIFICATIONS},
                                    /* REQUEST_NOTIFICATIONS */
                                    4301);
                        } else {
                            // From O the app's own notification settings page opens; earlier
                            // versions only have the app details page.
                            Intent settingsIntent =
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                            ? new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                                            : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.parse(
                                                            "package:" + context.getPackageName()));
                            launchIntent(context, settingsIntent);
                        }
                        result.success(null);
                        break;
                    case "requestBattery":
                        // Falls back to the full battery optimization list when the prompt can't open.
                        Intent battery = new Intent(
                                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                                Uri.parse(
                                        "package:" + context.getPackageName()));
                        // launchIntent returns false when startActivity throws, for example when
                        // no activity handles the request action.
                        if (!launchIntent(context, battery))
                            launchIntent(context, new Intent(
                                    Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                }
    }

    /**
     * Starts {@code intent} from the current activity if there is one, else from
     * {@code app} as a new task. Returns false if it could not be started.
     */
    public static boolean launchIntent(Context app, Intent intent) {
        // The weak reference is empty once the activity is gone, and the launch then goes through
        // the application context.
        Activity activity = activityRef != null ? activityRef.get() : null;
        Context context = activity != null ? activity
                : app;
        // Starting an activity from a non-activity context without NEW_TASK makes the platform
        // throw; the flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }
}
