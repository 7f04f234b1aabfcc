package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flutter's binary messenger (the Flutter embedding is served by no registry here).
 * There is no Dart VM: it holds each channel's handler, lets the Dart side's part (a run, a test)
 * call a handler with {@link #callFromDart}, and records what the app sends to Dart in {@link #sent}.
 */
public final class BinaryMessenger {
    public final Map<String, CallHandler> handlers = new HashMap<>();
    /** Each entry is {channel, method, arguments}, in the order the app sent them. */
    public final List<Object[]> sent = new ArrayList<>();

    public void setHandler(String channel, CallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    public void send(String channel, String method, Object arguments) {
        // Unlike Flutter's messenger, which passes the message to Dart, this stub only appends it
        // to sent, so nothing is delivered and no reply comes back.
        sent.add(new Object[]{channel, method, arguments});
    }

    /** Delivers a call as Dart would; a channel without a handler, or a handler that throws, answers as Flutter does. */
    public void callFromDart(String channel, MethodCall call, MethodResult result) {
        CallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
