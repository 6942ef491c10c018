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
 * downloaded, and a database file that fails to load leaves no database for the region until a
 * good file loads again.
 */
@RunWith(RobolectricTestRunner::class)
class RegionPackageRulesTest {
    private val server = BackendServer.shared()
    private val mainDb = PackageReference("perth", ContentManager.MAIN_DB_PATH)

    @After
    fun restore() {
        server.packages.transferMode = 1
        server.data.region("perth").remove("content_version")
    }

    private fun installedVersion() = ContentManager.findPackage("perth", ContentManager.MAIN_DB_PATH)!!.installedFile!!.contentVersion

    @Test
    fun rejectedTransferModesAreNotDownloaded() {
        RegionInstallTest.installRegion("perth")
        val installed = installedVersion()
        server.data.region("perth").addProperty("content_version", installed + 1)
        for (mode in listOf(2, 3, 4)) { // zip, bsdiff, xz
            server.packages.transferMode = mode
            ContentManager.downloadUpdateIndex()
            assertTrue(ContentManager.isUpdatesAvailable())
            runBlocking { ContentManager.performUpdates(listOf(mainDb), { true }, {}) }
            assertEquals(installed, installedVersion())
        }
    }

    @Test
    fun databaseThatFailsToLoadIsDropped() {
        RegionInstallTest.installRegion("perth")
        assertTrue(DatabaseProvider.tryLoadDatabase("perth"))
        val file = ContentManager.getMainDatabaseFile("perth")
        val good = file.readBytes()
        try {
            file.writeText("not a timetable")
            DatabaseProvider.preVerifyRegion("perth") // as an installed update marks it
            assertFalse(DatabaseProvider.tryLoadDatabase("perth"))
            assertFalse(DatabaseProvider.databasesByRegion.containsKey("perth"))
        } finally {
            file.writeBytes(good)
        }
        assertTrue(DatabaseProvider.tryLoadDatabase("perth"))
    }
}
