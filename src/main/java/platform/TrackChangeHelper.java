/*
 * Sets the codec name on a TrackChangeEvent.Builder, passing the string unchanged.
 */
package platform;

import android.media.metrics.TrackChangeEvent;

public final class TrackChangeHelper {
    public static void setCodecName(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }
}
