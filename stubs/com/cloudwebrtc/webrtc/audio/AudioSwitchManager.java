package com.cloudwebrtc.webrtc.audio;

import android.media.AudioManager;

/** Stand-in for flutter-webrtc's audio switch manager (flutter-webrtc is served by no registry here). */
public class AudioSwitchManager {
    public static AudioSwitchManager instance;
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
}
