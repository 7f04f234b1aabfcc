/*
 * Puts the service in the foreground with the fixed notification id 4201 and the microphone
 * service type.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundHelper {
    /**
     * The microphone type exists from API 30.
     */
    public static void start(Service service, Notification notification) {
        service.startForeground(4201, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }
}
