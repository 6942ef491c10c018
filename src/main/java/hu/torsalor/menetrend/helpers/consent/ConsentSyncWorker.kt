/*
 * Sends the stored consent to the server in the background, but only while the preference flag
 * consent_sync_needed is set. The flag is cleared only after postConsent returns, so a failed
 * attempt leaves it set for the next run. HTTP, network and JSON errors ask WorkManager to retry
 * later, while any other exception propagates out of doWork.
 */
package hu.torsalor.menetrend.helpers.consent

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.error.ConsentManager
import api.ApiService
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import retrofit2.HttpException
import hu.torsalor.menetrend.App
import java.io.IOException

class ConsentSyncWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        // With no pending change the work finishes successfully without making any request.
        if (!App.getInstance().userPrefs.getBoolean("consent_sync_needed", false)) {
            return Result.success()
        }

        try {
            val request = ConsentManager.buildConsentRequest()
            ApiService.getService().postConsent(request)

            App.getInstance().userPrefs.putBoolean("consent_sync_needed", false)
            return Result.success()
        } catch (e: Exception) {
            if (e is HttpException
                    || e is JsonDataException
                    || e is JsonEncodingException
                    || e is IOException) {
                return Result.retry()
            } else {
                throw e
            }
        }
    }
}
