package unnamed;

/** Stand-in for Flutter's injector (the Flutter embedding is served by no registry here). */
public final class FlutterInjector {
    private static FlutterInjector instance;
    public final FlutterLoader flutterLoader = new FlutterLoader();

    public static synchronized FlutterInjector instance() {
        if (instance == null) instance = new FlutterInjector();
        return instance;
    }
}
