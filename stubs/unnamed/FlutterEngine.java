package unnamed;

import android.content.Context;

/**
 * Stand-in for Flutter's engine (the Flutter embedding is served by no registry here). Like the
 * real one, creating it makes sure the loader is initialized.
 */
public final class FlutterEngine {
    public final Context context;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final ChannelBridge navigationChannel = new ChannelBridge(dartExecutor.binaryMessenger);

    public FlutterEngine(Context context, String[] dartVmArgs, io.flutter.plugin.platform.c platformViewsController) {
        this.context = context;
        FlutterLoader loader = (FlutterLoader) m5.B().n;
        if (!loader.initialized) {
            loader.flutterApplicationInfo = new m5(null, "flutter_assets");
            loader.initialized = true;
        }
    }

    /** Like the real one, releases the engine: its channels lose their handlers. */
    public void destroy() {
        dartExecutor.binaryMessenger.handlers.clear();
    }
}
