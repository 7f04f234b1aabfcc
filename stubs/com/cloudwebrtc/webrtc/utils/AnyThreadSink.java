package com.cloudwebrtc.webrtc.utils;

/** Stand-in for flutter-webrtc's event sink wrapper (flutter-webrtc is served by no registry here). */
public final class AnyThreadSink {
    /** The wrapped Flutter event sink, with the member that is called. */
    public interface EventSink {
        void error(String code, String message, Object details);
    }

    public final EventSink sink;

    public AnyThreadSink(EventSink sink) {
        this.sink = sink;
    }

    public static void sendError(AnyThreadSink sink, String code, String message, Object details) {
        // Calls the sink at once on the calling thread, unlike flutter-webrtc, which posts to the
        // main thread when called off it.
        sink.sink.error(code, message, details);
    }
}
