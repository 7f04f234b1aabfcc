package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.plugin.platform.PlatformViewsController;

/**
 * Stand-in for Flutter's activity (the Flutter embedding is served by no registry here). onCreate
 * takes the provided engine, else creates one running "main", then lets the subclass configure it.
 */
public class BaseActivity extends Activity {
    public final ActivityDelegate delegate = new ActivityDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine engine = provideFlutterEngine(this);
        if (engine == null) {
            engine = new FlutterEngine(this, null, new PlatformViewsController());
            String bundle = FlutterInjector.instance().flutterLoader.flutterApplicationInfo.flutterAssetsDir;
            // Flutter's activity runs the entrypoint in onStart, after configureFlutterEngine;
            // this stub runs it in onCreate, before configuring.
            engine.dartExecutor.executeDartEntrypoint(new DartEntrypoint(bundle, "main"), null);
        }
        delegate.engine = engine;
        configureFlutterEngine(engine);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }
}
