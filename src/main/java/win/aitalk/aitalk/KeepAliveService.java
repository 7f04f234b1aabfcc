/*
 * Foreground service that keeps the app running behind an ongoing, minimum-importance notification
 * which opens MainActivity. Each start recreates the channel, builds the notification and enters
 * the foreground. Only when that succeeds does it set isRunning and, on a null or boot intent,
 * start the engine through NotificationBridge. onDestroy clears isRunning.
 */
package win.aitalk.aitalk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import unnamed.ForegroundTypeHelper;
import unnamed.NotificationBridge;

public final class KeepAliveService extends Service {
    /**
     * Volatile so other threads see the latest value; it is true only between a successful
     * foreground start and onDestroy.
     */
    public static volatile boolean isRunning;

    public KeepAliveService() {
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Minimum importance and no badge keep the notification low-key.
            NotificationChannel channel = new NotificationChannel("keepalive", "后台运行", NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationBridge.newChannelBuilder(this, "keepalive");
        } else {
            builder = new Notification.Builder(this);
        }

        builder = builder.setContentTitle("Aitalk 运行中").setContentText("保持连接，以便及时收到新消息").setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true).setShowWhen(false);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        builder = builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundTypeHelper.start(this, notification);
            } else {
                this.startForeground(4203, notification);
            }
        } catch (RuntimeException e) {
            this.stopSelf();
            return START_NOT_STICKY;
        }

        isRunning = true;
        // A null intent, as on a system restart, or a boot start triggers startEngine;
        // ordinary starts do not.
        if (intent == null || intent.getBooleanExtra("boot", false)) NotificationBridge.startEngine(this, null);
        // START_STICKY lets the system recreate the service after it is killed, delivering a null
        // intent that restarts the engine.
        return START_STICKY;
    }

    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
