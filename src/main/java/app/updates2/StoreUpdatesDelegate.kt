package app.updates2

import android.app.Activity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import appupdate.UpdateCheckStatus
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * Asks the Play Store whether a newer version of the app is out and, when one is, starts Play's
 * flexible update; the download then installs as soon as it is complete. MainActivity runs the
 * check once per process (UpdateCheckStatus) and holds the review prompt back while [checking] or
 * once [flexibleStarted].
 */
class StoreUpdatesDelegate(private val activity: Activity, resultCaller: ActivityResultCaller) {
    @JvmField
    var checking = false

    @JvmField
    var flexibleStarted = false

    // Created on first use: the activity has no context yet when it creates this delegate.
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(activity) }

    /**
     * Registered at construction, because the Activity Result API allows registration only before
     * the caller is started.
     */
    private val updateLauncher = resultCaller.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {}

    /**
     * Once the flexible download finishes, the update installs without a further prompt, which
     * restarts the app.
     */
    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
    }

    suspend fun checkForUpdates() {
        // Set before the await, so the review prompt stays held back for the whole check.
        checking = true
        try {
            val info = appUpdateManager.appUpdateInfo.await()
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // The listener is registered before the flow starts, so a DOWNLOADED state cannot
                // be missed.
                appUpdateManager.registerListener(installListener)
                // This is true when Play's update dialog was shown; the user may still decline it.
                flexibleStarted = appUpdateManager.startUpdateFlowForResult(
                    info, updateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                )
            }
        } catch (e: Exception) {
            // No Play Store, or it could not be reached: the app goes on without the check.
            Timber.w(e, "Store update check failed")
        } finally {
            // Both flags are set even when the check throws, so a failed check counts as done for
            // this process.
            checking = false
            UpdateCheckStatus.checked = true
        }
    }
}

/** The check as a coroutine body, for MainActivity (Java) to launch on resume. */
class CheckForUpdatesAsync(private val delegate: StoreUpdatesDelegate) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the whole check in the caller's coroutine; scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = delegate.checkForUpdates()
}
