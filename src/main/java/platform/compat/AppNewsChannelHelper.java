/*
 * Builds a notification channel with a fixed id and default importance, titled with the given
 * name.
 */
package platform.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class AppNewsChannelHelper {

    public static NotificationChannel createAppNewsChannel(String name) {
        return new NotificationChannel("v1_app_news", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
