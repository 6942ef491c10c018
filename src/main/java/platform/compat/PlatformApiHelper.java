/*
 * Static one-call wrappers over platform constructors and setters, each forwarding its arguments
 * unchanged and adding no checks of its own.
 */
package platform.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;
import android.view.View;


import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public final class PlatformApiHelper {
    public static NotificationChannel createChannel(String name) {
        // Uses the lowest importance level, unlike the default-importance channels built by the
        // other helpers.
        return new NotificationChannel("v1_schedule_updates", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static ColorSpace.Rgb createRgbColorSpace(
            String name,
            float[] primaries,
            float[] whitePoint,
            ColorSpace.Rgb.TransferParameters function
    ) {
        // The transfer parameters define the encoding curve; primaries and white point are passed
        // as given.
        return new ColorSpace.Rgb(name, primaries, whitePoint, function);
    }

    public static InMemoryDexClassLoader createInMemoryDexClassLoader(ByteBuffer fileArg, ClassLoader loaderArg) {
        // Classes are defined from the dex bytes in the buffer, with loaderArg as the parent
        // loader.
        return new InMemoryDexClassLoader(fileArg, loaderArg);
    }

    public static void enableAutofillImportance(View composeView) {
        composeView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
