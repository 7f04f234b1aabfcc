/*
 * A static, unsynchronized slot holding one AudioSwitchManager; it starts as null.
 */
package unnamed;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

public final class AudioState {
    /** The AudioSwitchManager whose focus listener was last replaced by startEngine. */
    public static AudioSwitchManager attachedManager;
}
