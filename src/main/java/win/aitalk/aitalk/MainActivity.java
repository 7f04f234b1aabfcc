/*
 * Hosts the UI on the engine shared through NotificationBridge and registers channels for updates
 * ("aitalk/update"), saving files ("aitalk/files") and audio routing ("aitalk/audio"). Deep links
 * from VIEW intents become the initial route of a new engine. When the engine already ran, they
 * are pushed as route information in onCreate, which depends on routeReady having been set in
 * provideFlutterEngine. The activity publishes itself in NotificationBridge.activityRef and its
 * resume state in NotificationBridge.visible. onDestroy removes the audio callback and the
 * reference.
 */
package win.aitalk.aitalk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import kotlin.Pair;

import unnamed.ActivityResultState;
import unnamed.ApkUpdateHandler;
import unnamed.AudioRouteCallback;
import unnamed.BaseActivity;
import unnamed.DispatchTask;
import unnamed.FlutterEngine;
import unnamed.MethodChannel;
import unnamed.NavigationChannel;
import unnamed.NotificationBridge;
import unnamed.MethodResult;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public AudioRouteCallback audioDeviceCallback;

    // Returns the deep link of a VIEW intent unless the activity was launched from history.
    public final String getInitialRoute() {
        String initialRoute = null;
        Intent intent = this.getIntent();
        if (intent == null) return null;
        else {
            if (Objects.equals(intent.getAction(), Intent.ACTION_VIEW)) {
                boolean isFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
                initialRoute = (!isFromHistory) ? intent.getDataString() : null;
            }
        }
        return initialRoute;
    }

    /**
     * On Android 12 and later the label comes from the communication device: the built-in earpiece
     * gives "earpiece"; Bluetooth SCO, A2DP, BLE headset or hearing aid give "bluetooth"; wired
     * headset, headphones or USB headset give "wired"; no device or any other type gives
     * "speaker".
     */
    public static String getAudioRoute(AudioManager manager) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo device = manager.getCommunicationDevice();
            Integer type;
            if (device != null) {
                type = device.getType();
            } else {
                type = null;
            }

            return (type != null && type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) ? "earpiece"
                    : (((type != null && type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) || (type != null && type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP))
                    || (type != null && type == AudioDeviceInfo.TYPE_BLE_HEADSET)) || (type != null && type == AudioDeviceInfo.TYPE_HEARING_AID) ? "bluetooth"
                    : (((type != null && type == AudioDeviceInfo.TYPE_WIRED_HEADSET) || (type != null && type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES))
                    || (type != null && type == AudioDeviceInfo.TYPE_USB_HEADSET)) ? "wired" : "speaker";
        } else if (!manager.isBluetoothScoOn() && !manager.isBluetoothA2dpOn()) {
            if (!manager.isWiredHeadsetOn()) {
                if (manager.isSpeakerphoneOn()) {
                    return "speaker";
                }

                return "earpiece";
            } else {
                return "wired";
            }
        } else {
            return "bluetooth";
        }
    }

    /**
     * Main-looper handler, so audio device callbacks run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True when the shared engine already existed at provideFlutterEngine time; onCreate pushes
     * the deep link only then.
     */
    public boolean routeReady;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4711 is the request code used by the "save" call.
        if (requestCode == 4711) {
            Pair<File, MethodResult> request = ActivityResultState.pendingRequest;
            if (request == null) {
                return;
            }

            File file = request.getFirst();
            MethodResult result = request.getSecond();
            // Cleared before any answer, so a repeated result with this code finds nothing and
            // returns.
            ActivityResultState.pendingRequest = null;
            Uri uri;
            if (data != null) {
                uri = data.getData();
            } else {
                uri = null;
            }

            // A cancelled picker or a missing Uri answers false.
            if (resultCode != Activity.RESULT_OK || uri == null) {
                result.success(false);
                return;
            }

            ContentResolver resolver = this.getApplicationContext().getContentResolver();
            (new Thread(new DispatchTask(resolver, uri, file, result, 5))).start();
            return;

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Shares the background engine; a new one gets the link as its initial route, a running one
    // gets it in onCreate.
    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Read before startEngine, so it records whether an engine was already running.
        this.routeReady = NotificationBridge.engine != null;
        return NotificationBridge.startEngine(this, getInitialRoute());
    }

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        new MethodChannel(engine.dartExecutor.binaryMessenger, "aitalk/update").setMethodCallHandler(new ApkUpdateHandler(this, 1));
        // "save" asks the user where to put the file; onActivityResult copies it there.
        new MethodChannel(engine.dartExecutor.binaryMessenger, "aitalk/files").setMethodCallHandler((call, result) -> {
            if (!call.method.equals("save")) {
                result.notImplemented();
                return;
            }
            // The call argument is the source file path; only its name is offered as the suggested
            // title.
            File file = new File((String) call.arguments);
            // The result is left unanswered here and stored with the file until onActivityResult
            // runs.
            ActivityResultState.pendingRequest = new Pair<>(file, result);
            this.startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*").putExtra(Intent.EXTRA_TITLE, file.getName()), 4711);
        });
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.audioDeviceCallback = new AudioRouteCallback(audioManager, new MethodChannel(engine.dartExecutor.binaryMessenger, "aitalk/audio"));
        // Unregistered in onDestroy.
        audioManager.registerAudioDeviceCallback(this.audioDeviceCallback, this.mainHandler);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationBridge.activityRef = new WeakReference<>(this);
        String route = getInitialRoute();
        // Skipped on recreation with saved state, so a deep link is not pushed twice; a new engine
        // already got it as its initial route.
        if (this.routeReady && savedInstanceState == null && route != null) {
            FlutterEngine engine = this.delegate.engine;
            if (engine != null) {
                NavigationChannel navigation = engine.navigationChannel;
                if (navigation != null) {
                    HashMap map = new HashMap();
                    map.put("location", route);
                    navigation.channel.invokeMethod("pushRouteInformation", map, null);
                }
            }
        }
    }

    public void onDestroy() {
        AudioRouteCallback callback = this.audioDeviceCallback;
        if (callback != null) {
            ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).unregisterAudioDeviceCallback(callback);
        }

        this.audioDeviceCallback = null;
        Reference<Activity> activityRef = NotificationBridge.activityRef;
        // Cleared only if it still points at this instance, so a newer activity's reference
        // survives this one's destruction.
        if (activityRef != null && activityRef.get() == this) {
            NotificationBridge.activityRef = null;
        }

        super.onDestroy();
    }

    public void onPause() {
        // visible tracks whether this activity is between onResume and onPause.
        NotificationBridge.visible = false;
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        NotificationBridge.visible = true;

    }
}
