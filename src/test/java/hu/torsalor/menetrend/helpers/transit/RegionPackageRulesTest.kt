package hu.torsalor.menetrend.helpers.transit

import backend.BackendServer
import content.PackageReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the region's packages rest on: a transfer mode the app can't unpack is never
 * downloaded, a downloaded file whose size is not the listed one doesn't count as installed when
 * the repository is read again (as the app's next start reads it), and a database file that fails
 * to load leaves no database for the region until a good file loads again.
 */
@RunWith(RobolectricTestRunner::class)
class RegionPackageRulesTest {
    private val server = BackendServer.shared()
    private val mainDb = PackageReference("perth", ContentManager.MAIN_DB_PATH)

    @After
    fun restore() {
        // The server is shared across tests, so the transfer mode, size error and version override
        // are put back for the next test.
        server.packages.transferMode = 1
        server.packages.sizeError = 0
        server.data.region("perth").remove("content_version")
    }

    private fun installedVersion() = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion

    @Test
    fun rejectedTransferModesAreNotDownloaded() {
        RegionInstallTest.installRegion("perth")
        val installed = installedVersion()
        // One version above the installed one makes the listed package an update.
        server.data.region("perth").addProperty("content_version", installed + 1)
        for (mode in listOf(2, 3, 4)) { // zip, bsdiff, xz
            server.packages.transferMode = mode
            ContentManager.downloadUpdateIndex()
            // The update is seen, so an unchanged version below comes from refusing the transfer
            // mode, not from there being nothing to fetch.
            assertTrue(ContentManager.isUpdatesAvailable())
            runBlocking { ContentManager.performUpdates(listOf(mainDb), { true }, {}) }
            assertEquals(installed, installedVersion())
        }
    }

    @Test
    fun fileOfWrongSizeIsNotInstalled() {
        RegionInstallTest.installRegion("perth")
        server.data.region("perth").addProperty("content_version", installedVersion() + 1)
        // The served file's size then differs from the listed one.
        server.packages.sizeError = 1
        RegionInstallTest.installRegion("perth")
        // the app's next start reads the repository state again (ContentManager's init)
        ContentManager::class.java.getDeclaredMethod("loadRepositoryState").apply { isAccessible = true }.invoke(ContentManager)

        assertFalse(ContentManager.isPackageInstalled("perth", ContentManager.MAIN_DB_PATH))
        // The bad file leaves the update still pending rather than counted as done.
        assertTrue(ContentManager.isUpdatesAvailable())
    }

    @Test
    fun databaseThatFailsToLoadIsDropped() {
        RegionInstallTest.installRegion("perth")
        assertTrue(DatabaseProvider.tryLoadDatabase("perth"))
        val file = ContentManager.getMainDatabaseFile("perth")
        // The good bytes are kept so the file can be restored; the last assertion and later tests
        // need a loadable file.
        val good = file.readBytes()
        try {
            file.writeText("not a timetable")
            DatabaseProvider.preVerifyRegion("perth") // as an installed update marks it
            assertFalse(DatabaseProvider.tryLoadDatabase("perth"))
            // A failed load leaves no database for the region at all; the one loaded earlier is
            // not kept.
            assertFalse(DatabaseProvider.databasesByRegion.containsKey("perth"))
        } finally {
            file.writeBytes(good)
        }
        // A good file on the same path loads again after the failure.
        assertTrue(DatabaseProvider.tryLoadDatabase("perth"))
    }
}
