/*
 * Moves a channel into the same group id that AppChannelGroupHelper builds.
 */
package platform.compat;

import android.app.NotificationChannel;

public final class ChannelGroupAssigner {
    public static void setChannelGroup(NotificationChannel channel) {
        channel.setGroup("v1_001_app");
    }
}
