/*
 * Foreground service that shows an ongoing, low-importance notification on a "voice" channel,
 * which opens MainActivity when tapped. It enters the foreground through ForegroundHelper on
 * Android 11 and later, and otherwise directly with id 4201; a failure stops the service. It
 * returns START_NOT_STICKY, so the system does not restart it after a kill.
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

import unnamed.ForegroundHelper;

public final class VoiceService extends Service {
    public VoiceService() {
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again on each start is harmless; an existing channel keeps its
            // user settings.
            manager.createNotificationChannel(new NotificationChannel("voice", "语音", NotificationManager.IMPORTANCE_LOW));
        }

        Intent launchIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = "voice";
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? new Notification.Builder(this, channelId) : new Notification.Builder(this);
        builder = builder.setContentTitle("Aitalk").setContentText("正在语音中").setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true).setContentIntent(contentIntent);
        Notification notification = builder.build();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ForegroundHelper.start(this, notification);
            } else {
                this.startForeground(4201, notification);
            }
        } catch (RuntimeException e) {
            this.stopSelf();
        }

        return START_NOT_STICKY;
    }
}
