/*
 * Passes the delay, in milliseconds, to the builder's setTriggerContentUpdateDelay.
 */
package platform;

import android.app.job.JobInfo;

public final class JobDelayHelper {
    public static void setTriggerContentUpdateDelay(JobInfo.Builder builder, long delay) {
        builder.setTriggerContentUpdateDelay(delay);
    }
}
