package hu.torsalor.menetrend.helpers.transit

import backend.BackendServer
import content.PackageReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The region's timetable as the onboarding screen installs it: the update index from the backend,
 * the main database downloaded and unpacked into place, then DatabaseProvider loads it and a stop's
 * departures come from the installed file.
 */
@RunWith(RobolectricTestRunner::class)
class RegionInstallTest {

    @Test
    fun installedRegionAnswersDepartures() {
        BackendServer.shared()
        installRegion("perth")

        assertTrue(ContentManager.isPackageInstalled("perth", ContentManager.MAIN_DB_PATH))
        DatabaseProvider.loadDatabase("perth")
        val database = DatabaseProvider.getDatabase("perth")
        val stop = database.getStops().first { it.name == "Market Square" }
        // a Monday, 07:00 in Perth: the weekday trips T1 (08:05) and T4 do not both stop here
        val from = ZonedDateTime.of(2026, 12, 14, 7, 0, 0, 0, ZoneId.of("Australia/Perth")).toEpochSecond().toInt()
        val departures = database.getDepartures(intArrayOf(stop.nativeId), null, from, 10, 0, 180, 0, false, false, false, true)
        assertEquals(listOf("08:05", "09:11"), departures.departures.map {
            ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(it.departureTime), ZoneId.of("Australia/Perth")).toLocalTime().toString()
        })
    }

    companion object {
        /** Installs a region's main database as the app's onboarding does (the backend stand-in must run). */
        @JvmStatic
        fun installRegion(regionId: String) {
            ContentManager.downloadUpdateIndex()
            runBlocking {
                ContentManager.performUpdates(listOf(PackageReference(regionId, ContentManager.MAIN_DB_PATH)), { true }, {})
            }
        }
    }
}
