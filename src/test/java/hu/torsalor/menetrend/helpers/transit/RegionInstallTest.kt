package hu.torsalor.menetrend.helpers.transit

import hu.torsalor.menetrend.App
import app.error.ConsentManager
import backend.BackendServer
import content.PackageReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The region's timetable as the onboarding screen installs it: the update index from the backend,
 * the main database downloaded and unpacked into place, then DatabaseProvider loads it and its
 * stops, routes and nearest stop come from the installed file (the departures: app.api.RegionApiTest).
 */
@RunWith(RobolectricTestRunner::class)
class RegionInstallTest {

    @Test
    fun installedRegionAnswersFromItsFile() {
        // Only the server's running matters here; the install downloads from it.
        BackendServer.shared()
        installRegion("perth")

        assertTrue(ContentManager.isPackageInstalled("perth", ContentManager.MAIN_DB_PATH))
        DatabaseProvider.loadDatabase("perth")
        val database = DatabaseProvider.getDatabase("perth")
        assertEquals(listOf("Central Station", "Harbour Gate", "Market Square", "River Park", "University"),
            database.getStops().map { it.name }.sorted())
        assertEquals(listOf("1", "2"), database.visibleRoutes.map { it.shortName }.sorted())
        // These coordinates lie next to Central Station; the answer comes from the installed file.
        assertEquals("Central Station", database.getNearestStop(-31.9515, 115.8601)!!.name)
    }

    companion object {
        /**
         * Installs a region's main database as the app's onboarding does (the backend stand-in must
         * run). ContentManager outlives each test's app, whose settings start empty: an app that
         * never synced (a fresh install) starts from an empty repository, as on a device.
         */
        /**
         * A user past onboarding's first steps: the terms accepted, the consent screen finished, the permissions asked.
         * ConsentManager keeps its terms answer for the process, so an answer an earlier test's app read is dropped.
         */
        @JvmStatic
        fun finishOnboarding() {
            val app = App.getInstance()
            val now = System.currentTimeMillis()
            app.userPrefs.putLong(now, "tos_accepted_date")
            app.devicePrefs.putLong(now, "ump_consent_finished_date")
            app.devicePrefs.putLong(now, "permissions_requested_date")
            // Without dropping the cached answer, the terms date written above would not be read.
            ConsentManager.tosAcceptedCache = null
        }

        @JvmStatic
        fun installRegion(regionId: String) {
            // A repository an earlier test installed into is kept, and reset only when
            // shouldRepositoryExists is false.
            if (!ContentManager.shouldRepositoryExists()) ContentManager.resetRepository()
            // The update index must be read first: performUpdates installs packages by what it
            // lists.
            ContentManager.downloadUpdateIndex()
            // Blocks until the main database package is downloaded and unpacked.
            runBlocking {
                ContentManager.performUpdates(listOf(PackageReference(regionId, ContentManager.MAIN_DB_PATH)), { true }, {})
            }
        }
    }
}
