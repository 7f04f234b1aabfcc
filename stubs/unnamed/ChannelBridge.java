package unnamed;

/** Stand-in for Flutter's navigation channel (the Flutter embedding is served by no registry here). */
public final class ChannelBridge {
    public final MethodChannel channel;

    public ChannelBridge(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "flutter/navigation");
    }
}
