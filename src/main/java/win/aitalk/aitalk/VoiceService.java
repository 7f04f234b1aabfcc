package win.aitalk.aitalk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
        NotificationManager manager = (NotificationManager) this.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created again on every start.
            manager.createNotificationChannel(new NotificationChannel("voice", "语音", 2));
        }

        Intent launchIntent = new Intent(this, MainActivity.class).addFlags(536870912);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent, 67108864);

        String channelId = "voice";
        android.app.Notification.Builder builder = (Build.VERSION.SDK_INT >= 26) ? new android.app.Notification.Builder(this, channelId) : new android.app.Notification.Builder(this);
        builder = builder.setContentTitle("Aitalk").setContentText("正在语音中").setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true).setContentIntent(contentIntent);
        Notification notification = builder.build();

        try {
            // API 30 and up start through ForegroundHelper; older versions use ID 4201.
            if (Build.VERSION.SDK_INT >= 30) {
                ForegroundHelper.start(this, notification);
            } else {
                this.startForeground(4201, notification);
            }
        } catch (RuntimeException e) {
            this.stopSelf();
        }

        // Returns the same start mode whether or not the foreground start succeeded.
        return 2;
    }
}
