package com.cloudwebrtc.webrtc.utils;

import unnamed.MethodResult;

/** Stand-in for flutter-webrtc's result wrapper (flutter-webrtc is served by no registry here). */
public final class AnyThreadResult {
    public final MethodResult result;

    public AnyThreadResult(MethodResult result) {
        this.result = result;
    }

    public static void replyError(AnyThreadResult result, String code, String message, Object details) {
        // Answers at once on the calling thread, unlike flutter-webrtc, which posts the answer to
        // the main thread when called off it.
        result.result.error(code, message, details);
    }
}
