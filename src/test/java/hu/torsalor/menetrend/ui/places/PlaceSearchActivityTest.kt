package hu.torsalor.menetrend.ui.places

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import adapter.delegate.DelegationAdapter
import app.transit.simple.GeoPoint
import app.transit.simple.InvalidPlace
import app.transit.simple.PlaceLocation
import android.view.View
import app.map.CommonMapFragment
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import java.time.Duration
import backend.BackendServer
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder
import transit.model.Place

/**
 * The place search screen (from/to of the planner) over the installed region: typed coordinates
 * are offered as a place, and a chosen place comes back as the result and stays in the history
 * that the empty search shows.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceSearchActivityTest {

    /**
     * Each test starts with the shared backend, a config from it and the installed "perth" region,
     * since the search screen is opened for that region id.
     */
    @Before
    fun setUp() {
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
        RegionInstallTest.installRegion("perth")
        // no platform Geocoder: the network search asks the backend at once (and is done when the test is)
        ShadowGeocoder.setIsPresent(false)
    }

    /**
     * Opens the search for "perth" with the text already typed; setup() runs create, start and
     * resume before the activity is returned.
     */
    private fun open(text: String): PlaceSearchActivity {
        val intent = Intent(App.getInstance(), PlaceSearchActivity::class.java)
            .putExtra("region_id", "perth").putExtra("initial_text", text)
        return Robolectric.buildActivity(PlaceSearchActivity::class.java, intent).setup().get()
    }

    /** The places the list shows once the searches of the text have answered. */
    private fun places(activity: PlaceSearchActivity, until: (List<Place>) -> Boolean): List<Place> {
        // Polls until `until` holds or 10 s pass, then returns what it last saw, so a missed
        // condition fails in the assertions instead of hanging. Rows that are not a Place are
        // dropped by the cast.
        val adapter = activity.findViewById<RecyclerView>(R.id.list)!!.adapter as DelegationAdapter<*>
        var shown = emptyList<Place>()
        val deadline = System.currentTimeMillis() + 10_000
        while (!until(shown) && System.currentTimeMillis() < deadline) {
            // The sleep gives background work time; idling the main looper then runs what it
            // posted back.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            shown = (0 until adapter.itemCount).mapNotNull { adapter.collection!![it] as? Place }
        }
        return shown
    }

    @Test
    fun typedCoordinatesArePickedAndRemembered() {
        val server = BackendServer.shared()
        // Counted before opening, so the wait below also needs a request made by this search, not
        // only the coordinate row parsed from the text.
        val asked = server.requests("colibri/heimdall/").size
        val search = open("-31.9442, 115.8600")
        val typed = places(search) { found -> found.any { it is PlaceLocation } && server.requests("colibri/heimdall/").size > asked }
            .filterIsInstance<PlaceLocation>().single()
        // The typed text gives exactly one location row, whose coordinates match the text;
        // "115.8600" reads back as 115.86.
        assertEquals(-31.9442, typed.latitude, 1e-9)
        assertEquals(115.86, typed.longitude, 1e-9)

        search.onPlaceClick(typed)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        val result = shadowOf(search).resultIntent.getParcelableExtra("result", Place::class.java)!!
        assertEquals(typed.latitude, result.latitude, 1e-9)

        // The empty search lists current location first, "choose on map" second and the history
        // from the third row on.
        val empty = places(open("")) { it.size >= 3 }
        assertEquals(GeoPoint.CURRENT_LOCATION, empty[0])
        assertEquals(InvalidPlace.INVALID, empty[1])
        assertEquals(typed.latitude, empty[2].latitude, 1e-9)
    }

    /**
     * "Choose on map" opens the map search for the region; its camera comes to rest over a
     * spot, whose reverse geocode titles the screen, and OK returns that place, which is the
     * search's result and heads the history.
     */
    @Test
    fun placeChosenOnTheMapIsTheResult() {
        val search = open("")
        places(search) { it.size >= 2 }
        // InvalidPlace.INVALID is the "choose on map" row; clicking it starts the map search for a
        // result.
        search.onPlaceClick(InvalidPlace.INVALID)
        val map = shadowOf(search).nextStartedActivityForResult
        assertEquals(MapSearchActivity::class.java.name, map.intent.component!!.className)
        assertEquals("perth", map.intent.getStringExtra("region_id"))

        val mapSearch = Robolectric.buildActivity(MapSearchActivity::class.java, map.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = mapSearch.supportFragmentManager.findFragmentById(R.id.mapContainer) as CommonMapFragment
        // Moving the camera is what makes the map search look up the spot under it.
        fragment.mapboxMap!!.moveCamera(CameraUpdateFactory.newLatLng(LatLng(-31.9551, 115.8581)))
        shadowOf(Looper.getMainLooper()).idle()
        // OK before the spot's geocode has come back does nothing.
        mapSearch.findViewById<View>(R.id.primaryButton)!!.performClick()
        // Still not finishing, so the first OK was ignored.
        assertFalse(mapSearch.isFinishing)
        val deadline = System.currentTimeMillis() + 10_000
        while (mapSearch.title != "Market Square" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // idleFor moves the looper clock forward 20 ms, so delayed main-thread work can run; a
            // plain idle() would not run it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        mapSearch.findViewById<View>(R.id.primaryButton)!!.performClick()
        assertTrue(mapSearch.isFinishing)
        // Feeds the map search's result back to the search screen, as when the user returns to it.
        shadowOf(search).receiveResult(map.intent, shadowOf(mapSearch).resultCode, shadowOf(mapSearch).resultIntent)

        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("Market Square", shadowOf(search).resultIntent.getParcelableExtra("result", Place::class.java)!!.name)
        // The place chosen on the map now heads the history, in the row after the two fixed rows.
        assertEquals("Market Square", places(open("")) { it.size >= 3 }[2].name)
    }
}
