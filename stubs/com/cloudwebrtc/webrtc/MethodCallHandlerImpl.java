package com.cloudwebrtc.webrtc;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;

/**
 * Stand-in for flutter-webrtc's method call handler (flutter-webrtc is served by no registry
 * here): each helper completes the call through the wrapped result in its own way.
 */
public final class MethodCallHandlerImpl {
    public static void e(AnyThreadResult result) {
        result.result.success(null);
    }

    public static void f(AnyThreadResult result) {
        result.result.notImplemented();
    }

    public static void b(AnyThreadResult result) {
        result.result.error("MethodCallHandlerImpl", "failed", null);
    }
}
