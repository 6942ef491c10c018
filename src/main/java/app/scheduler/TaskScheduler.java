/*
 * Hands a OneoffTask to a scheduler or cancels one by component and tag; JobBridge implements
 * both.
 */
package app.scheduler;

import android.content.ComponentName;

import com.google.android.gms.gcm.OneoffTask;

public interface TaskScheduler {
    boolean scheduleTask(OneoffTask oneoffTask);

    boolean cancelTask(ComponentName componentName, String str);
}
