/*
 * Checks the "aitalk/background" channel and what stands behind it: the status map, the keepAlive
 * switch and its saved flag, the two foreground services, the boot start, the message notification
 * and the settings screens. prefs opens the preferences file the app writes, so tests can seed or
 * read keepAlive directly. refusing() wraps the app to make starts fail and is passed straight to
 * NotificationBridge.
 */
package win.aitalk.aitalk;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

import java.util.Map;

import unnamed.MethodCall;
import unnamed.NotificationBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    static final String BG = "aitalk/background";
    Application app;
    ShadowApplication apps;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Dart.reset();
        app = RuntimeEnvironment.getApplication();
        apps = shadowOf(app);
        prefs = app.getSharedPreferences("aitalk_background", 0);
    }

    /**
     * Foreground service starts throw IllegalStateException, and only the battery-exemption
     * request action is missing. Every other activity start goes on to the real application.
     */
    Context refusing() {
        return new ContextWrapper(app) {
            public ComponentName startForegroundService(Intent i) {
                throw new IllegalStateException();
            }

            public void startActivity(Intent i) {
                if (Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(i.getAction()))
                    throw new ActivityNotFoundException();
                super.startActivity(i);
            }
        };
    }

    /**
     * Returns the recorded answers as a list string, e.g. "[true]" after one success(true) or
     * "[null]" after success(null).
     */
    String answer(String method, Object args) {
        return Dart.call(BG, method, args).answers.toString();
    }

    @Test
    public void statusReportsGuideAndVisibility() {
        ActivityController<MainActivity> c = Dart.launch(null);
        // Notifications off and battery exemption on are set through the shadows, so the expected
        // map shows that both are read from the system rather than fixed.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals("{notifications=false, battery=true, guideSeen=false, visible=true}",
                Dart.call(BG, "status", null).value.toString());
        // The guideSeen call answers null, and afterwards status reports guideSeen true; pausing
        // the activity turns visible to false.
        assertEquals("[null]", answer("guideSeen", null));
        c.pause();
        Map status = (Map) Dart.call(BG, "status", null).value;
        assertEquals(true, status.get("guideSeen"));
        assertEquals(false, status.get("visible"));
    }

    @Test
    public void keepAliveStartsAndStopsService() {
        Dart.launch(null);
        assertEquals("[true]", answer("keepAlive", true));
        assertTrue(prefs.getBoolean("keepAlive", false));
        assertEquals(".KeepAliveService", apps.getNextStartedService().getComponent().getShortClassName());
        // Both false and a missing argument count as off. The flag is seeded true each round, so
        // that clearing it and stopping the service is seen for each argument.
        for (Object off : new Object[]{false, null}) {
            prefs.edit().putBoolean("keepAlive", true).apply();
            assertEquals("[true]", answer("keepAlive", off));
            assertFalse(prefs.getBoolean("keepAlive", true));
            assertEquals(".KeepAliveService", apps.getNextStoppedService().getComponent().getShortClassName());
        }
        // Called directly with refusing(), the start throws and the reply is false. Yet keepAlive
        // reads true although the loop above left it false, so the flag is written despite the
        // failed start.
        Dart.Reply refused = new Dart.Reply();
        NotificationBridge.handleMethodCall(refusing(), new MethodCall("keepAlive", true), refused);
        assertEquals("[false]", refused.answers.toString());
        assertTrue(prefs.getBoolean("keepAlive", false));
    }

    /**
     * Builds and creates the service, calls onStartCommand itself with start id 1, and checks the
     * foreground notification id and channel. The shadow is returned for further checks.
     */
    ShadowService foreground(Class<? extends Service> cls, Intent intent, int id, String channel) {
        Service s = Robolectric.buildService(cls).create().get();
        s.onStartCommand(intent, 0, 1);
        ShadowService shadow = shadowOf(s);
        assertEquals(id, shadow.getLastForegroundNotificationId());
        assertEquals(channel, shadow.getLastForegroundNotification().getChannelId());
        return shadow;
    }

    @Test
    public void servicesRunInForeground() {
        // A plain Intent starts the service without an engine. A boot extra or a null intent must
        // start one running "main", whose background channel answers with a four-key status.
        foreground(KeepAliveService.class, new Intent(), 4203, "keepalive");
        assertTrue(KeepAliveService.isRunning);
        assertNull(NotificationBridge.engine);
        for (Intent start : new Intent[]{new Intent().putExtra("boot", true), null}) {
            Dart.reset();
            foreground(KeepAliveService.class, start, 4203, "keepalive");
            assertEquals("main", NotificationBridge.engine.dartExecutor.entrypoint.dartEntrypointFunctionName);
            assertEquals(4, ((Map) Dart.call(BG, "status", null).value).size());
        }
        Notification voice = foreground(VoiceService.class, new Intent(), 4201, "voice").getLastForegroundNotification();
        assertEquals("Aitalk", voice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在语音中", voice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootStartsKeepAliveOnlyWhenSaved() {
        BootReceiver receiver = new BootReceiver();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Neither a boot with no saved flag nor a package-replaced broadcast with the flag saved
        // queues a service start.
        receiver.onReceive(app, boot);
        prefs.edit().putBoolean("keepAlive", true).apply();
        receiver.onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(apps.getNextStartedService());
        // Sent through the application this time, so it reaches the receiver only after the main
        // looper runs; the start must carry boot=true.
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = apps.getNextStartedService();
        assertEquals(".KeepAliveService", started.getComponent().getShortClassName());
        assertTrue(started.getBooleanExtra("boot", false));
    }

    @Test
    public void notifyPostsMessageAndClearCancelsIt() {
        Dart.launch(null);
        // Expected: notification 4202 on channel "messages", whose tap intent opens MainActivity;
        // clear then removes it.
        assertEquals("[null]", answer("notify", null));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(4202);
        assertEquals("messages", n.getChannelId());
        assertEquals("Aitalk", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你有一条新消息", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(n.contentIntent).isActivity());
        assertEquals(".MainActivity", shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        assertEquals("[null]", answer("clear", null));
        assertNull(shadowOf(nm).getNotification(4202));
    }

    @Test
    public void settingsScreensOpen() {
        MainActivity activity = Dart.launch(null).get();
        // openSettings opens the app details screen for the package URI. The first
        // requestNotifications asks for POST_NOTIFICATIONS with request code 4301, and the second
        // opens the app's notification settings instead.
        assertEquals("[null]", answer("openSettings", null));
        Intent i = apps.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:win.aitalk.aitalk", i.getDataString());
        assertEquals("[null]", answer("requestNotifications", null));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4301, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // Drops one queued activity start so that the next read returns the second request's
        // intent.
        apps.getNextStartedActivity();
        answer("requestNotifications", null);
        i = apps.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals("win.aitalk.aitalk", i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        answer("requestBattery", null);
        i = apps.getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, i.getAction());
        assertEquals("package:win.aitalk.aitalk", i.getDataString());
        assertEquals("[notImplemented]", answer("nope", null));
        NotificationBridge.activityRef = null;
        // With no activity and the request screen missing, requestBattery falls back to the
        // general exemption list. NEW_TASK is needed because the start comes from a non-activity
        // context.
        NotificationBridge.handleMethodCall(refusing(), new MethodCall("requestBattery", null), new Dart.Reply());
        i = apps.getNextStartedActivity();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, i.getAction());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // launchIntent reports false when the activity is not found.
        assertFalse(NotificationBridge.launchIntent(refusing(), new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)));
    }
}
