package hu.torsalor.menetrend

import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import java.util.UUID

/**
 * Parameters for running one of the app's workers in a test, on the app's WorkManager executors:
 * Robolectric's JobScheduler runs no jobs, and work-testing isn't on the classpath. [input] is the
 * work's input data (e.g. that of a request the app enqueued).
 */
fun workerParameters(input: Data = Data.EMPTY): WorkerParameters {
    val workManager = WorkManagerImpl.getInstance(App.getInstance())
    // Each call gets a new work id, no tags and zero counts, as on a first run; the progress and
    // foreground updaters throw, so a worker that reports either fails the test.
    return WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(),
        0, 0, workManager.configuration.executor, workManager.workTaskExecutor,
        workManager.configuration.workerFactory, { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
}
