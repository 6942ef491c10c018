package hu.torsalor.menetrend.updates

import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.net.NetworkMonitor
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The background update check (UpdateWorker's call): a newer version of the installed region's
 * database is downloaded and installed, unless the default "wifi" method meets a metered network:
 * then the update waits, queued again for an unmetered one.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val server = BackendServer.shared()
    private val automatic = UpdateRequest(manual = false, forceDownload = false, checkOnly = false, packages = null, failureReason = null)

    @After
    fun restoreVersion() {
        server.data.region("perth").remove("content_version")
    }

    /** Robolectric's network is mobile (metered) unless a test says otherwise. */
    private fun network(type: Int) = shadowOf(NetworkMonitor.connectivityManager).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))

    private fun checkWithNewerVersion(): Int {
        RegionInstallTest.installRegion("perth")
        val installed = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion
        server.data.region("perth").addProperty("content_version", installed + 1)
        runBlocking { UpdateManager.runUpdateCheck(automatic, null) }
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
        assertTrue(queued.any { it.constraints.requiredNetworkType == NetworkType.UNMETERED })
    }
}
