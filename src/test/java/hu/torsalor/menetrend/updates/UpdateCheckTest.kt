package hu.torsalor.menetrend.updates

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.net.NetworkMonitor
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.workerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The background update check (UpdateWorker's call): a newer version of the installed region's
 * database is downloaded and installed, unless the default "wifi" method meets a metered network:
 * then the update waits, queued again for an unmetered one. The background worker runs the same
 * check and tells of a waiting update in its notification.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val server = BackendServer.shared()
    /**
     * An automatic check, neither forced nor check-only. This is the kind the network method
     * applies to.
     */
    private val automatic = UpdateRequest(manual = false, forceDownload = false, checkOnly = false, packages = null, failureReason = null)

    @After
    fun restoreVersion() {
        // Each test raises the served version. Removing the property lets the next test start from
        // the served database's own version.
        server.data.region("perth").remove("content_version")
    }

    /** Robolectric's network is mobile (metered) unless a test says otherwise. */
    private fun network(type: Int) = shadowOf(NetworkMonitor.connectivityManager).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

    /**
     * Returns how far the installed version moved: 1 when the newer database got installed, 0 when
     * the update waited.
     */
    private fun checkWithNewerVersion(): Int {
        RegionInstallTest.installRegion("perth")
        val installed = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion
        // One above the installed version: installed 5 gives served 6, and a completed install
        // returns 1.
        server.data.region("perth").addProperty("content_version", installed + 1)
        // off the main thread, as the worker runs it: the main looper serves the update events meanwhile
        val check = GlobalScope.async(Dispatchers.IO) { UpdateManager.runUpdateCheck(automatic, null) }
        while (!check.isCompleted) ShadowLooper.idleMainLooper()
        // await rethrows a failure of the check, so a crash fails the test instead of reading as
        // 0.
        runBlocking { check.await() }
        return ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion - installed
    }

    @Test
    fun newerDatabaseIsInstalled() {
        network(ConnectivityManager.TYPE_WIFI)
        assertEquals(1, checkWithNewerVersion())
    }

    @Test
    fun meteredNetworkWaitsForUnmetered() {
        network(ConnectivityManager.TYPE_MOBILE)

        assertEquals(0, checkWithNewerVersion())
        val queued = WorkManager.getInstance(App.getInstance()).getWorkInfosByTag(UpdateWorker::class.java.name).get()
        // The waiting update is queued again with an unmetered-network constraint.
        assertTrue(queued.any { it.constraints.requiredNetworkType == NetworkType.UNMETERED })
    }

    @Test
    fun workerPostsUpdateAvailableNotification() {
        // On a metered network the update waits, so the worker tells of it in a notification
        // rather than installing.
        network(ConnectivityManager.TYPE_MOBILE)
        RegionInstallTest.installRegion("perth")
        val installed = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion
        server.data.region("perth").addProperty("content_version", installed + 1)
        val app = App.getInstance()
        val work = GlobalScope.async(Dispatchers.IO) { UpdateWorker(app, workerParameters()).doWork() }
        while (!work.isCompleted) ShadowLooper.idleMainLooper()

        assertEquals(ListenableWorker.Result.success(), runBlocking { work.await() })
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(3830)
        // The notification names the region by its display name, "Perth", not by its id.
        assertEquals(app.getString(R.string.notification_update_available_description, "Perth"),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
