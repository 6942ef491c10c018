/*
 * Builds a channel with id "v1_others", the given name and importance 3 (IMPORTANCE_DEFAULT);
 * registerChannels does nothing.
 */
package app.shortcuts;

import android.app.NotificationChannel;

public final class NotificationChannels {
    public static NotificationChannel createChannel(String str) {
        return new NotificationChannel("v1_others", str, 3);
    }

    public static void registerChannels() {
    }
}
