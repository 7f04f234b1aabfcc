/*
 * After boot completes, starts KeepAliveService with the boot extra set, but only when the private
 * "aitalk_background" preferences hold "keepAlive" as true; other broadcasts are ignored. On
 * Android O and later the service is started as a foreground service.
 */
package win.aitalk.aitalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Objects;

public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Objects.equals(action, Intent.ACTION_BOOT_COMPLETED)) {
            Context appContext = context.getApplicationContext();
            SharedPreferences prefs = appContext.getSharedPreferences("aitalk_background", Context.MODE_PRIVATE);
            if (prefs.getBoolean("keepAlive", false)) {
                // The boot extra makes the service call NotificationBridge.startEngine.
                Intent serviceIntent = new Intent(appContext, KeepAliveService.class).putExtra("boot", true);
                // Start failures are caught and dropped, so the receiver returns normally and the
                // service just does not run.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        appContext.startForegroundService(serviceIntent);
                    else appContext.startService(serviceIntent);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }
}
