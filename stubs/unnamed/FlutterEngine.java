package unnamed;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewsController;

/**
 * Stand-in for Flutter's engine (the Flutter embedding is served by no registry here). Like the
 * real one, creating it makes sure the loader is initialized.
 */
public final class FlutterEngine {
    public final Context context;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor.binaryMessenger);

    /**
     * The stub ignores dartVmArgs, which Flutter's engine passes on when it finishes loader
     * initialization.
     */
    public FlutterEngine(Context context, String[] dartVmArgs, PlatformViewsController platformViewsController) {
        this.context = context;
        FlutterLoader loader = FlutterInjector.instance().flutterLoader;
        if (!loader.initialized) {
            loader.flutterApplicationInfo = new FlutterApplicationInfo("flutter_assets");
            loader.initialized = true;
        }
    }

    /** Like the real one, releases the engine: its channels lose their handlers. */
    public void destroy() {
        dartExecutor.binaryMessenger.handlers.clear();
    }
}
