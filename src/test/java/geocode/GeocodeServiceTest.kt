package geocode

import backend.BackendServer
import com.google.gson.JsonParser
import config.ConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder
import android.content.Intent
import android.net.ConnectivityManager
import app.net.NetworkMonitor
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue

/**
 * Geocoding as the place search and the map screen call it: the platform Geocoder first, the
 * backend's geocoder ("heimdall") when it has no answer, with the region's bounds and the search
 * session.
 */
@RunWith(RobolectricTestRunner::class)
class GeocodeServiceTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.shared()
        // The config is loaded before each test so the geocoder has the region's data, such as the
        // perth bounds asserted below.
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    /**
     * Each request body sent to the backend geocoder, parsed as a JSON object; the tests take
     * last() as the most recent call.
     */
    private fun bodies() = server.requests("colibri/heimdall/").map { JsonParser.parseString(it.body).asJsonObject }

    @Test
    fun typedAddressResolvesThroughGeocodingApi() {
        val result = runBlocking { GeocodeService.forwardGeocode("place_search", "session-1", "perth", "market") }

        assertEquals(listOf("Market Square"), result.places.map { it.name })
        val body = bodies().last()
        assertEquals("session-1", body.get("session_id").asString)
        // Bounds are south, west, north, east with six decimals: latitude -32.1 to -31.8,
        // longitude 115.7 to 116.0.
        assertEquals("-32.100000,115.700000,-31.800000,116.000000", body.get("bounds").asString)
    }

    /**
     * Read from the last API request, so it only reflects a search that reached the API.
     */
    private fun status() = bodies().last().getAsJsonObject("telemetry").get("os.geocoder.status").asString

    @Test
    fun platformGeocoderIsAskedBeforeTheApi() {
        // Robolectric's Geocoder knows no address: its empty answer is kept, the API is not asked.
        val asked = bodies().size
        val own = runBlocking { GeocodeService.reverseGeocode("map_search", -31.9551, 115.8581) }
        assertEquals("no_results", own.notice?.code)
        // An unchanged count proves the platform's empty answer was final and no API request went
        // out.
        assertEquals(asked, bodies().size)

        ShadowGeocoder.setIsPresent(false)
        val api = runBlocking { GeocodeService.reverseGeocode("map_search", -31.9551, 115.8581) }
        assertEquals("Market Square", api.place.name)
        // The telemetry tells the API why the platform Geocoder gave no answer.
        assertEquals("not_present", status())
    }

    @Test
    fun blacklistedAddressGoesToTheApiAndShortTextToNobody() {
        runBlocking { GeocodeService.forwardGeocode("place_search", "s", "perth", "Feh\u00E9rv\u00E1ri \u00FAt 23, Budapest") }
        assertEquals("blacklist", status())

        val asked = bodies().size
        // Two characters is too short to ask anyone: an empty result with a no_results notice, and
        // no request.
        val short = runBlocking { GeocodeService.forwardGeocode("place_search", "s", "perth", "ma") }
        assertTrue(short.places.isEmpty())
        assertEquals("no_results", short.notice?.code)
        assertEquals(asked, bodies().size)
    }

    @Test
    fun searchWithNoNetworkTellsTheDeviceIsOffline() {
        val connectivity = shadowOf(NetworkMonitor.connectivityManager)
        val network = NetworkMonitor.connectivityManager.activeNetworkInfo
        val receiver = NetworkMonitor.ConnectivityReceiver()
        connectivity.setActiveNetworkInfo(null)
        // Clearing the active network is not enough on its own; the receiver must get the
        // broadcast for NetworkMonitor to see the device as offline.
        receiver.onReceive(App.getInstance(), Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        try {
            // Any request that does go out fails with 503, yet the notice must name the offline
            // state, not the API failure.
            server.failNext("colibri/heimdall/", 1, 503)
            val result = runBlocking { GeocodeService.forwardGeocode("place_search", "s", "perth", "market") }
            assertTrue(result.places.isEmpty())
            assertNull(result.attribution)
            assertEquals(App.getInstance().getString(R.string.loc_error_api_offline), result.notice?.text)
        } finally {
            // The shared server outlives this test, so the network is put back and rebroadcast for
            // the tests after it.
            connectivity.setActiveNetworkInfo(network)
            receiver.onReceive(App.getInstance(), Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
}
