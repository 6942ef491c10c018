/*
 * Runs ConfigManager.performConfigUpdate as a WorkManager coroutine job; a ConfigUpdateException
 * turns into a failure result, and any other exception propagates out of doWork.
 */
package hu.torsalor.menetrend.config

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import config.ConfigManager
import config.ConfigUpdateException

class ConfigUpdateWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result =
        try {
            ConfigManager.performConfigUpdate()
            Result.success()
        } catch (e: ConfigUpdateException) {
            // Failure rather than retry, so WorkManager does not rerun this request.
            Result.failure()
        }
}
