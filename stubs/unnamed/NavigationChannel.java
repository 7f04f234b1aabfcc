package unnamed;

/** Stand-in for Flutter's navigation channel (the Flutter embedding is served by no registry here). */
public final class NavigationChannel {
    public final MethodChannel channel;

    public NavigationChannel(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "flutter/navigation");
    }
}
