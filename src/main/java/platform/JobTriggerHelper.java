/*
 * Adds one content URI trigger to the builder; each call adds another trigger.
 */
package platform;

import android.app.job.JobInfo;

public final class JobTriggerHelper {
    public static void addTriggerContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
        builder.addTriggerContentUri(uri);
    }
}
