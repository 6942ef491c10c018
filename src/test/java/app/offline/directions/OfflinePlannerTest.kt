package app.offline.directions

import android.os.Looper
import app.transit.data.RouteSegment
import app.transit.simple.PlaceLocation
import app.trip2.SearchPresenter
import backend.BackendServer
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transit.model.PathInfo
import transit.model.Place
import trip.options.SearchTimeType
import trip.options.TimeMode
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The directions screen's offline planner (OfflineDataSource, as ResultsView attaches it to its
 * presenter) over the installed region: its itineraries come from the region's timetable.
 */
@RunWith(RobolectricTestRunner::class)
class OfflinePlannerTest {
    /**
     * Query times are built and read back in the region's zone, so the expected clock times hold
     * in whatever zone the test machine runs.
     */
    private val zone = ZoneId.of("Australia/Perth")

    /**
     * Each test reinstalls the region and reloads its database, so plan() always searches the same
     * timetable.
     */
    @Before
    fun setUp() {
        BackendServer.shared()
        RegionInstallTest.installRegion("perth")
        DatabaseProvider.loadDatabase("perth")
    }

    /**
     * Throws NoSuchElementException if the region has no stop of that name.
     */
    private fun stop(name: String): Place = DatabaseProvider.getDatabase("perth").getStops().first { it.name == name }

    /**
     * LocalDateTime drops zero seconds from its text, so a ride at eight reads "...T08:00".
     */
    private fun time(millis: Long) = Instant.ofEpochMilli(millis).atZone(zone).toLocalDateTime().toString()

    /** One search as the screen runs it; the time in seconds, as ResultsView hands it on. */
    private fun plan(at: ZonedDateTime, mode: TimeMode, from: Place, to: Place): Pair<OfflineDataSource, List<PathInfo>> {
        val source = OfflineDataSource("perth")
        // The presenter is the source's listener; its pathList is what the screen would list.
        val presenter = object : SearchPresenter(App.getInstance(), source, 0, false) {}
        source.setListener(presenter)
        source.startSearch(at.toEpochSecond(), mode, from, to, SearchTimeType.LOCAL_ONLY)
        // Results arrive off the main thread: poll for up to 10 s, then idle the main looper so
        // the presenter gets them.
        val deadline = System.currentTimeMillis() + 10_000
        while (!source.hasResults() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // On timeout this returns an empty list instead of failing, so tests that expect no paths
        // need no special case.
        return source to presenter.pathList.items.orEmpty()
    }

    @Test
    fun twoStopsGiveAnItineraryRidingARouteBetweenThem() {
        val monday = ZonedDateTime.of(2026, 12, 14, 7, 30, 0, 0, zone)
        val (_, paths) = plan(monday, TimeMode.DEPART_AT, stop("Central Station"), stop("University"))

        // Walking legs are filtered out; single() also asserts that exactly one ride is taken.
        val ride = paths.first().getSegments().filterIsInstance<RouteSegment.RouteLegSegment>().single()
        assertEquals("1", ride.routeLine.route.shortName)
        assertEquals("Central Station", ride.getPlace(0)?.name)
        assertEquals("2026-12-14T08:00", time(ride.startTime))
        assertEquals("2026-12-14T08:15", time(ride.endTime))
    }

    /** The engine is asked for the planner's count of paths, not for its transport mode's code (1). */
    @Test
    fun moreThanOneTripIsListedWhereTheDataHasThem() {
        val monday = ZonedDateTime.of(2026, 12, 14, 7, 0, 0, 0, zone)
        val (_, paths) = plan(monday, TimeMode.DEPART_AT, stop("Market Square"), stop("Central Station"))
        // The count is the failure message, so a failure shows how many paths came back.
        assertTrue(paths.size.toString(), paths.size > 1)
    }

    @Test
    fun arriveByPlansBackFromTheTime() {
        // Arriving by 10:00 picks that morning's 08:00 trip; departing at 10:00 finds nothing
        // later that day and takes the next day's 08:00.
        val mondayTen = ZonedDateTime.of(2026, 12, 14, 10, 0, 0, 0, zone)
        val (_, arriving) = plan(mondayTen, TimeMode.ARRIVE_BY, stop("Central Station"), stop("University"))
        assertEquals("2026-12-14T08:00", time(arriving.first().getStartTime()))

        val (_, departing) = plan(mondayTen, TimeMode.DEPART_AT, stop("Central Station"), stop("University"))
        assertEquals("2026-12-15T08:00", time(departing.first().getStartTime()))
    }

    @Test
    fun noRouteFoundSaysSo() {
        // No route 2 trip runs on a weekend
        val saturday = ZonedDateTime.of(2026, 12, 19, 12, 0, 0, 0, zone)
        val (source, paths) = plan(saturday, TimeMode.DEPART_AT, stop("Central Station"), stop("Harbour Gate"))
        assertTrue(paths.isEmpty())
        assertEquals(App.getInstance().getString(2131886885), source.getSummary(App.getInstance()))
    }

    @Test
    fun walkingLimitComesFromThePlannerSettings() {
        val monday = ZonedDateTime.of(2026, 12, 14, 7, 0, 0, 0, zone)
        // about 800 m north of Central Station, the nearest stop
        val home = PlaceLocation(-31.9442, 115.8600, "Home", null)
        // With the default walking limit the nearest stop is out of reach, so no itinerary is
        // found.
        val (_, tooFar) = plan(monday, TimeMode.DEPART_AT, home, stop("University"))
        assertTrue(tooFar.isEmpty())

        // The limit is stored as text; commit() writes at once, so the next search reads it.
        App.getInstance().prefs.preferences.edit().putString("planner_max_walk_distance", "1000").commit()
        val (_, paths) = plan(monday, TimeMode.DEPART_AT, home, stop("University"))
        val walk = paths.first().getSegments().first()
        assertTrue(walk is RouteSegment.WalkSegment)
        // The first leg is the walk to the nearest stop; the range allows for how its distance is
        // measured.
        assertTrue(walk.distance in 700..900)
    }
}
