package unnamed;

/** Stand-in for Flutter's loader (the Flutter embedding is served by no registry here). */
public final class FlutterLoader {
    public boolean initialized;
    public FlutterApplicationInfo flutterApplicationInfo;
}
