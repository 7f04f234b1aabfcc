package unnamed;

/** Stand-in for Flutter's localization channel (the Flutter embedding is served by no registry here). */
public final class EngineHost {
    public final MethodChannel channel;
    public Object messageHandler;

    public EngineHost(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "flutter/localization");
    }
}
