/*
 * Runs an update check as a WorkManager job and schedules that job. Enqueuer.enqueue turns an
 * UpdateRequest into input Data, storing packages as a JSON array and the failure reason as its
 * enum name, and picks network constraints. doWork rebuilds the same request from those keys and
 * hands it to UpdateManager.runUpdateCheck with an UpdateWorkerEventHandler wrapping this worker.
 * The key strings in the two methods must match exactly, or values are silently lost to defaults
 * or null. getForegroundInfo sets foregroundRequested and supplies the notifier's notification.
 */
package hu.torsalor.menetrend.updates

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.updates.UpdateRequest.FailureReason
import org.json.JSONArray
import org.json.JSONObject
import content.PackageReference
import app.updates.UpdateWorkerEventHandler

class UpdateWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    val notifier = UpdateNotifier(appContext)

    /**
     * Starts false for each worker instance and becomes true only once WorkManager asks for
     * foreground info.
     */
    var foregroundRequested = false

    override suspend fun doWork(): Result {
        val request = UpdateRequest(
            manual = inputData.getBoolean("manual", false),
            forceDownload = inputData.getBoolean("force_download", false),
            checkOnly = inputData.getBoolean("check_only", false),
            packages = inputData.getString("packages_to_update")?.let { json ->
                val array = JSONArray(json)
                (0 until array.length()).map { index ->
                    val jsonObject = array.getJSONObject(index)
                    val regionId = jsonObject.getString("regionId")
                    val relativePath = jsonObject.getString("relativePath")
                    PackageReference(regionId, relativePath)
                }
            },
            failureReason = inputData.getString("previous_update_failure_reason")?.let {
                // An unrecognised enum name falls back to UNKNOWN instead of failing the job, and
                // a missing key leaves failureReason null.
                try {
                    enumValueOf<FailureReason>(it)
                } catch (e: IllegalArgumentException) {
                    FailureReason.UNKNOWN
                }
            },
        )
        UpdateManager.runUpdateCheck(request, UpdateWorkerEventHandler(this))
        // Once runUpdateCheck returns, the job reports success whatever the check found, so
        // WorkManager does not retry it on that outcome.
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        foregroundRequested = true
        // The notifier must have built its notification before it is read below.
        notifier.ensureNotified()

        // Uses notification id 3829 and passes 0 as the foreground service type.
        return ForegroundInfo(
            3829,
            notifier.notification,
            0,
        )
    }

    object Enqueuer {

        @JvmStatic
        fun enqueue(request: UpdateRequest) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(
                    when {
                        request.manual -> NetworkType.NOT_REQUIRED
                        request.failureReason == FailureReason.METERED_NETWORK -> NetworkType.UNMETERED
                        else -> NetworkType.CONNECTED
                    },
                )
                .build()

            val workData = Data.Builder().apply {
                putBoolean("manual", request.manual)
                putBoolean("force_download", request.forceDownload)
                putBoolean("check_only", request.checkOnly)
                // Packages are written only when non-null, which keeps the null and empty cases
                // distinct for doWork.
                request.packages?.let { packages ->
                    val json = packages.map { packageReference ->
                        JSONObject(
                            mapOf(
                                "regionId" to packageReference.regionId,
                                "relativePath" to packageReference.relativePath,
                            ),
                        )
                    }.let(::JSONArray).toString()

                    putString("packages_to_update", json)
                }
                request.failureReason?.let { failureReason ->
                    putString("previous_update_failure_reason", failureReason.name)
                }
            }.build()

            val workRequest = OneTimeWorkRequestBuilder<UpdateWorker>().apply {
                setConstraints(constraints)
                setInputData(workData)
                // Only manual requests are expedited, and if the expedited quota is used up they
                // run as ordinary work.
                if (request.manual) {
                    setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                }
            }.build()

            // This is a plain enqueue, not unique work, so each call adds a separate job.
            WorkManager.getInstance(App.getInstance().applicationContext).enqueue(workRequest)
        }
    }
}
