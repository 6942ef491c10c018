/*
 * Executor that forwards each runnable to the disk I/O executor inside the singleton holder's
 * HandlerHolder.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class DiskIOExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        TaskExecutorHolder.getInstance().handlerHolder.diskIO.execute(runnable);
    }
}
