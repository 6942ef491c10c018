/*
 * Two static helpers. One creates a notification channel with a fixed id, the given name and
 * importance 4. The other registers a receiver that broadcasts from other apps can reach, and
 * returns the first matching sticky intent or null.
 */
package platform;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class NotificationHelper {
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    public static Intent registerReceiverExported(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        return ctx.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
