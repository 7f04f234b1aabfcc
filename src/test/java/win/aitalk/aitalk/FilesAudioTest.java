/*
 * Checks saving a file through the document picker, the audio route and focus messages sent to
 * Dart, and how deep links reach a running engine. setUp resets state and launches one activity,
 * whose engine the tests read through Dart.messenger. That activity is kept in first so a test can
 * destroy it later.
 */
package win.aitalk.aitalk;

import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityResultState;
import unnamed.FlutterEngine;
import unnamed.NotificationBridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesAudioTest {
    ActivityController<MainActivity> first;
    MainActivity activity;
    Uri doc = Uri.parse("content://docs/document/1");

    @Before
    public void setUp() {
        Dart.reset();
        first = Dart.launch(null);
        activity = first.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes "hello" to chat.txt, asks to save it, checks the picker request (code 4711,
     * create-document, openable, title) and delivers the result. The reply may arrive off the main
     * thread, so it polls up to 200 times at 5 ms. It then delivers the same result again; a
     * second answer would show up in the joined text.
     */
    String save(int code, Intent data) throws Exception {
        File file = new File(activity.getFilesDir(), "chat.txt");
        Files.write(file.toPath(), "hello".getBytes());
        Dart.Reply reply = Dart.call("aitalk/files", "save", file.getPath());
        assertNotNull(ActivityResultState.pendingRequest);
        var started = shadowOf(activity).getNextStartedActivityForResult();
        Intent picker = started.intent;
        assertEquals(4711, started.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals("chat.txt", picker.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(activity).receiveResult(picker, code, data);
        for (int i = 0; i < 200 && reply.answers.isEmpty(); i++) {
            Thread.sleep(5);
            idle();
        }
        shadowOf(activity).receiveResult(picker, code, data);
        idle();
        return reply.toString();
    }

    @Test
    public void saveCopiesFileIntoPickedDocument() throws Exception {
        var out = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(doc, out);
        // -1 is RESULT_OK. The registered stream makes the document writable, so the file's bytes
        // land in out.
        assertEquals("true", save(-1, new Intent().setData(doc)));
        assertEquals("hello", out.toString());
    }

    @Test
    public void saveRepliesFalseOrErrorAndDeletesFailedDocument() throws Exception {
        // Cancel (0) and OK without data answer false. OK with an unregistered URI answers
        // save_failed and logs that the failed document could not be deleted.
        assertEquals("false", save(0, new Intent().setData(doc)));
        assertEquals("false", save(-1, null));
        assertEquals("error save_failed: No content provider: " + doc, save(-1, new Intent().setData(doc)));
        assertEquals("Failed to delete document", ShadowLog.getLogsForTag("DocumentsContract").get(0).msg);
    }

    static AudioDeviceInfo device(int type) {
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    @Test
    public void audioRouteFollowsDevicesUntilDestroyed() {
        AudioManager am = activity.getSystemService(AudioManager.class);
        List<Object[]> sent = Dart.messenger().sent;
        AudioDeviceInfo bt = device(7);
        sent.clear();
        // Routes are reported from the communication device when output devices are added or
        // removed. Adding after choosing bluetooth sends bluetooth, removing after choosing wired
        // sends wired, and setting a device alone sends nothing.
        am.setCommunicationDevice(bt);
        shadowOf(am).addOutputDevice(bt, true);
        am.setCommunicationDevice(device(3));
        shadowOf(am).removeOutputDevice(bt, true);
        idle();
        assertEquals("[[aitalk/audio, audioRoute, bluetooth], [aitalk/audio, audioRoute, wired]]",
                Arrays.deepToString(sent.toArray()));
        StringBuilder routes = new StringBuilder();
        // Traces the mapping: type 1 reads earpiece; 7, 8, 26 and 23 read bluetooth; 3, 4 and 22
        // read wired; 2 reads speaker; no device also reads speaker.
        for (int type : new int[]{1, 7, 8, 26, 23, 3, 4, 22, 2}) {
            am.setCommunicationDevice(device(type));
            routes.append(MainActivity.getAudioRoute(am)).append(' ');
        }
        am.clearCommunicationDevice();
        assertEquals("earpiece bluetooth bluetooth bluetooth bluetooth wired wired wired speaker speaker",
                routes + MainActivity.getAudioRoute(am));
        // A second activity opens before the first is destroyed. The bridge must keep pointing at
        // the second and still report device changes, and only destroying the second clears it and
        // stops the messages.
        var second = Dart.launch(null);
        first.pause().stop().destroy();
        assertSame(second.get(), NotificationBridge.activityRef.get());
        idle();
        sent.clear();
        shadowOf(am).addOutputDevice(bt, true);
        idle();
        assertEquals(1, sent.size());
        second.pause().stop().destroy();
        assertNull(NotificationBridge.activityRef);
        shadowOf(am).removeOutputDevice(bt, true);
        idle();
        assertEquals(1, sent.size());
    }

    @Test
    public void audioFocusRelayedOncePerManager() {
        var app = RuntimeEnvironment.getApplication();
        var manager = AudioSwitchManager.instance = new AudioSwitchManager();
        // Cleared before each call, as the checks rely on startEngine setting up a new engine. The
        // same manager keeps the listener it already has, and a new manager gets its own.
        NotificationBridge.engine = null;
        FlutterEngine engine = NotificationBridge.startEngine(app, null);
        var listener = manager.audioFocusChangeListener;
        NotificationBridge.engine = null;
        NotificationBridge.startEngine(app, null);
        assertSame(listener, manager.audioFocusChangeListener);
        // The focus change is posted, so nothing is sent until the main looper idles.
        listener.onAudioFocusChange(-1);
        var sent = engine.dartExecutor.binaryMessenger.sent;
        assertTrue(sent.isEmpty());
        idle();
        assertArrayEquals(new Object[]{"aitalk/audio", "audioFocus", -1}, sent.get(0));
        AudioSwitchManager.instance = new AudioSwitchManager();
        NotificationBridge.engine = null;
        NotificationBridge.startEngine(app, null);
        assertNotNull(AudioSwitchManager.instance.audioFocusChangeListener);
    }

    @Test
    public void linkReachesRunningEngineUnlessFromHistory() {
        List<Object[]> sent = Dart.messenger().sent;
        sent.clear();
        Dart.launch("https://aitalk.win/chat/7");
        Intent old = new Intent(Intent.ACTION_VIEW, Uri.parse("https://aitalk.win/chat/8"))
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        Robolectric.buildActivity(MainActivity.class, old).setup();
        // Only navigation messages count. The launch with a link pushes it to the engine already
        // running from setUp, and the launch from history sends nothing.
        sent.removeIf(m -> !m[0].equals("flutter/navigation"));
        assertEquals("[[flutter/navigation, pushRouteInformation, {location=https://aitalk.win/chat/7}]]",
                Arrays.deepToString(sent.toArray()));
    }
}
