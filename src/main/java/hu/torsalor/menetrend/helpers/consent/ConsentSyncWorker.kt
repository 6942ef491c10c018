package hu.torsalor.menetrend.helpers.consent

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.error.ConsentManager
import app.retrofit.ApiCall
import api.ApiService
import parsing.ResponseReadException
import parsing.ResponseFormatException
import hu.torsalor.menetrend.App
import java.io.IOException

class ConsentSyncWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        // Nothing is pending, so report success without contacting the server.
        if (!App.getInstance().getUserPrefs().getBoolean("consent_sync_needed", false)) {
            return Result.success()
        }

        try {
            val request = ConsentManager.buildConsentRequest()
            ApiService.Companion.getService().postConsent(request)

            // The flag is cleared only after postConsent returns normally, so a failed send leaves
            // it set for the next run.
            App.getInstance().getUserPrefs().putBoolean("consent_sync_needed", false)
            return Result.success()
        } catch (e: Exception) {
            // Network and response-reading failures ask WorkManager to retry; any other exception
            // is rethrown and fails the work.
            if (e is ApiCall
                    || e is ResponseReadException
                    || e is ResponseFormatException
                    || e is IOException) {
                return Result.retry()
            } else {
                throw e
            }
        }
    }
}
