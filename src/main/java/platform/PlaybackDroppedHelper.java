/*
 * Records the dropped video frame count on a PlaybackMetrics.Builder.
 */
package platform;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackDroppedHelper {
    public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int frames) {
        builder.setVideoFramesDropped(frames);
    }
}
