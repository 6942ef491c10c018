/*
 * Puts a notification channel into the fixed group "v1_999_other".
 */
package app.shortcuts;

import android.app.NotificationChannel;

public final class NotificationChannelGroups {
    public static void assignGroup(NotificationChannel notificationChannel) {
        notificationChannel.setGroup("v1_999_other");
    }
}
