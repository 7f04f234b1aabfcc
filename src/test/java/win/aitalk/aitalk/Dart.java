/*
 * Drives the app's channels the way the Dart side would. reset clears static state, launch brings
 * MainActivity up to resumed, and call hands a MethodCall to the engine's messenger and runs
 * pending main-looper work before returning its Reply. messenger and call read
 * NotificationBridge.engine, so an engine must exist first, through launch or startEngine.
 */
package win.aitalk.aitalk;

import android.content.Intent;
import android.os.Looper;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultState;
import unnamed.AudioState;
import unnamed.BinaryMessenger;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.NotificationBridge;

import static org.robolectric.Shadows.shadowOf;

/** Plays the Dart side for the tests and AppStart: starts the app and calls its channels. */
public final class Dart {
    /** Records how a call was answered. */
    public static final class Reply implements MethodResult {
        /**
         * Every answer is appended, so a handler that answers twice shows two entries; value keeps
         * only the last success.
         */
        public final List<String> answers = new ArrayList<>();
        public Object value;

        public void success(Object result) {
            value = result;
            answers.add(String.valueOf(result));
        }

        public void error(String code, String message, Object details) {
            answers.add("error " + code + ": " + message);
        }

        public void notImplemented() {
            answers.add("notImplemented");
        }

        @Override
        public String toString() {
            // Shows "(no reply yet)" when nothing has answered, as with a reply still in flight.
            return answers.isEmpty() ? "(no reply yet)" : String.join(", ", answers);
        }
    }

    /** Forgets the shared engine and the other process-wide state between tests. */
    public static void reset() {
        // These statics can outlive a test in the same JVM and would otherwise carry an engine or
        // activity over from an earlier test.
        NotificationBridge.engine = null;
        NotificationBridge.activityRef = null;
        NotificationBridge.visible = false;
        KeepAliveService.isRunning = false;
        AudioState.attachedManager = null;
        AudioSwitchManager.instance = null;
        ActivityResultState.pendingRequest = null;
    }

    /** Launches MainActivity through its lifecycle up to resumed. */
    public static ActivityController<MainActivity> launch(String link) {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static BinaryMessenger messenger() {
        return NotificationBridge.engine.dartExecutor.binaryMessenger;
    }

    public static Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger().callFromDart(channel, new MethodCall(method, arguments), reply);
        // Idling runs work posted to the main looper, so replies posted there are recorded before
        // the Reply is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }
}
