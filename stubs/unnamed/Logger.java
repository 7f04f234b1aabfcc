package unnamed;

import android.util.Log;

/** Stand-in for Flutter's logger (the Flutter embedding is served by no registry here). */
public final class Logger {
    public static void error(String message) {
        Log.e("flutter", message);
    }
}
