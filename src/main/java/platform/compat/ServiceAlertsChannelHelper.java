/*
 * Builds the service-alerts notification channel under a fixed id, at default importance, with the
 * given display name.
 */
package platform.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ServiceAlertsChannelHelper {

    public static NotificationChannel createServiceAlertsChannel(String name) {
        return new NotificationChannel("v1_service_alerts", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
