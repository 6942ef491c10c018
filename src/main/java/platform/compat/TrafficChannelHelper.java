/*
 * Builds the traffic-news notification channel and an RGB color space with custom transfer
 * functions, and registers receivers that other apps can't reach.
 */
package platform.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;

import android.content.BroadcastReceiver;

import java.util.function.DoubleUnaryOperator;

public final class TrafficChannelHelper {
    public static NotificationChannel createTrafficChannel(String name) {
        return new NotificationChannel("v1_traffic_news", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static ColorSpace.Rgb createColorSpaceRgb(String name,
                                                      float[] primaries,
                                                      float[] whitePoint,
                                                      DoubleUnaryOperator function,
                                                      DoubleUnaryOperator inverseFunction,
                                                      float min,
                                                      float max) {
        // function is taken as the opto-electronic transfer and inverseFunction as the
        // electro-optical one; the constructor throws unless min is below max, primaries hold 6 or
        // 9 floats and whitePoint holds 2 or 3.
        return new ColorSpace.Rgb(name, primaries, whitePoint, function, inverseFunction, min, max);
    }

    public static void noop() {
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The not-exported flag limits this receiver to broadcasts from this app or the system.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
