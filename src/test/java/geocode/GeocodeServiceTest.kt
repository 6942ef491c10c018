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
import org.robolectric.shadows.ShadowGeocoder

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
        runBlocking { ConfigManager.performConfigUpdate() }
    }

    private fun bodies() = server.requests("colibri/heimdall/").map { JsonParser.parseString(it.body).asJsonObject }

    @Test
    fun typedAddressResolvesThroughGeocodingApi() {
        val result = runBlocking { GeocodeService.forwardGeocode("place_search", "session-1", "perth", "market") }

        assertEquals(listOf("Market Square"), result.places.map { it.name })
        val body = bodies().last()
        assertEquals("session-1", body.get("session_id").asString)
        assertEquals("-32.100000,115.700000,-31.800000,116.000000", body.get("bounds").asString)
    }
}
