/*
 * Neither callback looks at which devices changed. Each asks MainActivity.getAudioRoute for the
 * manager's whole current route and sends it straight away, without posting and without asking for
 * a reply. So two quick device changes send the route twice.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import win.aitalk.aitalk.MainActivity;

/**
 * Sends the current route to Dart as "audioRoute" whenever audio devices come or go.
 */
public final class AudioRouteCallback extends AudioDeviceCallback {
    public final AudioManager manager;
    public final MethodChannel channel;

    public AudioRouteCallback(AudioManager manager, MethodChannel channel) {
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        channel.invokeMethod("audioRoute", MainActivity.getAudioRoute(manager), null);
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        channel.invokeMethod("audioRoute", MainActivity.getAudioRoute(manager), null);
    }
}
