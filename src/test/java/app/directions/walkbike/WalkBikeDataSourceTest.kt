package app.directions.walkbike

import android.os.Looper
import app.transit.simple.PlaceLocation
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trip.options.SearchTimeType
import trip.options.TimeMode

/**
 * The planner's walk and bike row (WalkBikeDataSource with its presenter, as ResultsView adds it
 * for a region with a transit API): one summary per mode from the region's trip planner.
 */
@RunWith(RobolectricTestRunner::class)
class WalkBikeDataSourceTest {

    @Test
    fun walkAndBikeSummariesBetweenTwoPlaces() {
        val server = BackendServer.shared()
        // Updates the config first, so the region's transit API comes from the backend; the !!
        // fails if perth has none.
        runBlocking { ConfigManager.performConfigUpdate() }
        val source = WalkBikeDataSource("perth", ConfigManager.getDataConfig().findRegion("perth").transitApi!!)
        // The presenter is the listener, as ResultsView sets it up.
        source.setListener(WalkBikeSummaryPresenter(App.getInstance(), source))

        val central = PlaceLocation(-31.9514, 115.8600, "Central Station", null)
        val university = PlaceLocation(-31.9800, 115.8170, "University", null)
        source.startSearch(System.currentTimeMillis() / 1000, TimeMode.DEPART_NOW, central, university, SearchTimeType.LOCAL_ONLY)
        // Results are posted to the main looper, so it is idled for up to 10 s; on timeout result
        // may stay null and the !! below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (source.isRunning() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val asked = server.requests("regions/perth/api/extensions/simple-trip-plans/").last()
        // The longitude goes through Double's toString, which drops trailing zeros: 115.8600
        // becomes "115.86".
        assertEquals("-31.9514,115.86", asked.query["fromPlace"])
        // Walk comes first, bike second; fewer than two summaries makes the destructuring throw.
        val (walk, bike) = source.result!!.results!!
        assertEquals("WALK", walk.mode)
        assertEquals("BICYCLE", bike.mode)
        assertTrue(walk.distance in 5000..5200)
        assertTrue(bike.duration < walk.duration)
    }
}
