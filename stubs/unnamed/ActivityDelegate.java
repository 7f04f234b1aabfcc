package unnamed;

/** Stand-in for Flutter's activity delegate (the Flutter embedding is served by no registry here). */
public final class ActivityDelegate {
    public FlutterEngine engine;
}
