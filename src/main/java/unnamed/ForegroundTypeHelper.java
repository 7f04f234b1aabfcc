/*
 * Puts the service in the foreground with notification id 4203 and the special-use type, so it
 * needs API 34 at run time.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundTypeHelper {
    /**
     * The typed startForeground exists from API 29; the special-use type from API 34.
     */
    public static void start(Service service, Notification notification) {
        service.startForeground(4203, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
