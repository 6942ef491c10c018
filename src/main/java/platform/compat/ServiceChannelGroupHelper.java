/*
 * Small static wrappers, each forwarding to one platform call while fixing a group id, a null
 * display, or the not-exported receiver flag.
 */
package platform.compat;

import android.app.NotificationChannelGroup;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import android.content.BroadcastReceiver;

public final class ServiceChannelGroupHelper {
    public static NotificationChannelGroup createChannelGroup(String groupName) {
        return new NotificationChannelGroup("v1_999_other", groupName);
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // No DisplayMetrics is passed, so the bitmap's density is not taken from any display.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    public static void noop() {
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
