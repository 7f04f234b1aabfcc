package unnamed;

/** Stand-in for Flutter's application info (the Flutter embedding is served by no registry here). */
public final class FlutterApplicationInfo {
    public final String flutterAssetsDir;

    public FlutterApplicationInfo(String flutterAssetsDir) {
        this.flutterAssetsDir = flutterAssetsDir;
    }
}
