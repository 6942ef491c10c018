package app.error

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.consent.ConsentSyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/**
 * Consent sync: once a consent change marks the server's copy stale, ConsentManager schedules
 * ConsentSyncWorker, which posts the stored consent to v3/consent/ and clears the mark; a failed
 * post keeps the mark and asks WorkManager to retry. (Robolectric's JobScheduler runs no jobs, so
 * the test runs the scheduled worker itself, with the app's WorkManager executors.)
 */
@RunWith(RobolectricTestRunner::class)
class ConsentSyncTest {

    private val userPrefs get() = App.getInstance().userPrefs

    private fun runSyncWorker(): ListenableWorker.Result = runBlocking {
        val workManager = WorkManagerImpl.getInstance(App.getInstance())
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, workManager.configuration.executor, workManager.workTaskExecutor,
            workManager.configuration.workerFactory, { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        ConsentSyncWorker(App.getInstance(), params).doWork()
    }

    @Test
    fun scheduledSyncPostsTheStoredConsent() {
        val server = BackendServer.shared()
        userPrefs.putLong(1_700_000_000_000L, "tos_accepted_date")
        userPrefs.putBoolean("consent_sync_needed", true)

        ConsentManager.scheduleConsentSync()
        val work = WorkManager.getInstance(App.getInstance()).getWorkInfosByTag(ConsentSyncWorker::class.java.name).get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        assertFalse(userPrefs.getBoolean("consent_sync_needed", false))
        val body = server.requests("api/v3/consent/").last().body
        assertTrue(body, body.contains("\"tos_accepted_date\":1700000000"))
        assertTrue(body, body.contains(App.getInstance().devicePrefs.preferences.getString("device_id", null)!!))
    }

    @Test
    fun failedPostKeepsTheMarkAndRetries() {
        val server = BackendServer.shared()
        userPrefs.putBoolean("consent_sync_needed", true)
        server.failNext("api/v3/consent/", 1, 503)

        assertEquals(ListenableWorker.Result.retry(), runSyncWorker())
        assertTrue(userPrefs.getBoolean("consent_sync_needed", false))
    }
}
