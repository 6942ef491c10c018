/*
 * Records the played video frame count on a PlaybackMetrics.Builder.
 */
package platform;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackPlayedHelper {
    public static void setVideoFramesPlayed(PlaybackMetrics.Builder builder, int frames) {
        builder.setVideoFramesPlayed(frames);
    }
}
