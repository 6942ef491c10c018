/*
 * Builds the notification channel group with a fixed id and the caller's display name.
 */
package platform.compat;

import android.app.NotificationChannelGroup;

public final class AppChannelGroupHelper {

    public static NotificationChannelGroup createAppChannelGroup(String name) {
        return new NotificationChannelGroup("v1_001_app", name);
    }
}
