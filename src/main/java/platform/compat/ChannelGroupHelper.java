/*
 * Builds a notification channel group whose id and display name both come from the caller.
 */
package platform.compat;

import android.app.NotificationChannelGroup;

public final class ChannelGroupHelper {

    public static NotificationChannelGroup createChannelGroupWithId(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }
}
