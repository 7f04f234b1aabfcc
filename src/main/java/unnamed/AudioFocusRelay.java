/*
 * Holds nothing beyond its constructor arguments. The focus change code is the call's only
 * argument, and no reply callback is given. Posting delays the send until the handler's looper
 * runs it, whatever thread delivered the change.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

/**
 * Sends each audio focus change to Dart as "audioFocus", posted on the handler's thread.
 */
public final class AudioFocusRelay implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final Handler handler;
    public final MethodChannel channel;

    public AudioFocusRelay(int kind, Handler handler, MethodChannel channel) {
        this.kind = kind;
        this.handler = handler;
        this.channel = channel;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        handler.post(() -> channel.invokeMethod("audioFocus", focusChange, null));
    }
}
