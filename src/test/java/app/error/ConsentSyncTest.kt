package app.error

import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.actions2.SettingsActionRunner
import backend.BackendServer
import consent2.ConsentFragment
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.workerParameters
import hu.torsalor.menetrend.helpers.consent.ConsentSyncWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Consent sync: once a consent change marks the server's copy stale, ConsentManager schedules
 * ConsentSyncWorker, which posts the stored consent to v3/consent/ and clears the mark; a failed
 * post keeps the mark and asks WorkManager to retry. (Robolectric's JobScheduler runs no jobs, so
 * the test runs the scheduled worker itself.)
 */
@RunWith(RobolectricTestRunner::class)
class ConsentSyncTest {

    private val userPrefs get() = App.getInstance().userPrefs

    /**
     * Runs the worker directly and returns what WorkManager would get: success, or retry on a
     * failed post.
     */
    private fun runSyncWorker(): ListenableWorker.Result = runBlocking {
        ConsentSyncWorker(App.getInstance(), workerParameters()).doWork()
    }

    /**
     * Counts only ENQUEUED work under the worker's class-name tag; the tests compare against the
     * count before, since earlier tests may leave work enqueued.
     */
    private fun enqueuedSyncs() = WorkManager.getInstance(App.getInstance())
        .getWorkInfosByTag(ConsentSyncWorker::class.java.name).get().count { it.state == WorkInfo.State.ENQUEUED }

    @Test
    fun scheduledSyncPostsTheStoredConsent() {
        val server = BackendServer.shared()
        // Stored in milliseconds; the body must carry seconds: 1_700_000_000_000 ms gives
        // 1700000000.
        userPrefs.putLong(1_700_000_000_000L, "tos_accepted_date")
        // Marks the server's copy stale, which the worker clears only on success.
        userPrefs.putBoolean("consent_sync_needed", true)

        val scheduled = enqueuedSyncs()
        ConsentManager.scheduleConsentSync()
        assertEquals(scheduled + 1, enqueuedSyncs())

        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        assertFalse(userPrefs.getBoolean("consent_sync_needed", false))
        val body = server.requests("api/v3/consent/").last().body
        assertTrue(body, body.contains("\"tos_accepted_date\":1700000000"))
        // The body carries the stored device id; the !! fails the test if none is stored.
        assertTrue(body, body.contains(App.getInstance().devicePrefs.preferences.getString("device_id", null)!!))
    }

    @Test
    fun acceptingTheTermsSchedulesTheSync() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Idling lets the onboarding fragments attach; single() fails unless exactly one
        // ConsentFragment is there.
        shadowOf(Looper.getMainLooper()).idle()
        val consent = activity.supportFragmentManager.fragments.filterIsInstance<ConsentFragment>().single()

        val scheduled = enqueuedSyncs()

        SettingsActionRunner(5, consent).invoke()

        // The terms are accepted, the stale mark set and one more sync enqueued.
        assertTrue(ConsentManager.isTosAccepted)
        assertTrue(userPrefs.getBoolean("consent_sync_needed", false))
        assertEquals(scheduled + 1, enqueuedSyncs())
    }

    @Test
    fun failedPostKeepsTheMarkAndRetries() {
        val server = BackendServer.shared()
        userPrefs.putBoolean("consent_sync_needed", true)
        // Only the next consent post fails, with 503; later ones reach the backend again.
        server.failNext("api/v3/consent/", 1, 503)

        assertEquals(ListenableWorker.Result.retry(), runSyncWorker())
        assertTrue(userPrefs.getBoolean("consent_sync_needed", false))
    }
}
