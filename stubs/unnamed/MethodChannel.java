package unnamed;

/** Stand-in for Flutter's method channel (the Flutter embedding is served by no registry here). */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(CallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Nothing runs Dart here, so the call is only recorded and the callback gets no reply. */
    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.send(name, method, arguments);
    }
}
