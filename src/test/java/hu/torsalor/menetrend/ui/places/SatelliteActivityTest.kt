package hu.torsalor.menetrend.ui.places

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.map.CommonMapFragment
import app.transit.simple.GeoPoint
import backend.BackendServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import config.ConfigManager
import gms.ShadowGoogleApiAvailability
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The satellite view over the Google Maps stand-in, on a phone with Play services (the
 * map type dialog offers Google's map only there).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class SatelliteActivityTest {

    @Before
    fun setUp() {
        // Same setup as the place search: shared backend, its config, then the "perth" region.
        BackendServer.shared()
        runBlocking { ConfigManager.performConfigUpdate() }
        RegionInstallTest.installRegion("perth")
    }

    /** Builds the satellite view from the intent and lets its map answer; null if it closed at once. */
    private fun satelliteMap(intent: Intent): Pair<ActivityController<SatelliteActivity>, GoogleMap?> {
        // setup() builds the activity; the idle lets it attach its map fragment, or finish.
        val satellite = Robolectric.buildActivity(SatelliteActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Stays null when the activity has no map fragment or the map callback never runs.
        var map: GoogleMap? = null
        (satellite.get().supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)?.getMapAsync { map = it }
        // getMapAsync answers on the main looper, so this idle is what fills `map`.
        shadowOf(Looper.getMainLooper()).idle()
        return satellite to map
    }

    /**
     * The map search's map type dialog: Google's row opens the satellite view at the map's place,
     * one zoom level closer, as a hybrid map, whose my-location layer is on once the app may
     * locate the user; back, its camera returns to the map search's map.
     */
    @Test
    fun googleRowOfTheMapTypeDialogShowsThePlaceFromAbove() {
        val intent = Intent(App.getInstance(), MapSearchActivity::class.java).putExtra("region_id", "perth")
        val mapSearch = Robolectric.buildActivity(MapSearchActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = mapSearch.supportFragmentManager.findFragmentById(R.id.mapContainer) as CommonMapFragment
        // Zoom 15 here, so the satellite view is expected at 16.
        fragment.mapboxMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-31.9551, 115.8581), 15.0))
        // In this screen, the location button opens the map type dialog that the Google row is
        // looked up in.
        fragment.requireView().findViewById<android.view.View>(R.id.location_button)!!.performClick()
        // Depth-first search for the first TextView whose text is exactly `text`.
        fun find(view: android.view.View, text: String): android.view.View? = when {
            view is TextView && view.text == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }
        // The row only exists because the shadowed Play services check reports them as available.
        val google = find(ShadowDialog.getLatestDialog().window!!.decorView, mapSearch.getString(R.string.maps_google))!!
        google.performClick()

        val started = shadowOf(mapSearch).nextStartedActivityForResult
        assertEquals(SatelliteActivity::class.java.name, started.intent.component!!.className)
        val (controller, map) = satelliteMap(started.intent)
        val satellite = controller.get()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map!!.mapType)
        assertEquals(-31.9551, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(115.8581, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(16f, map.cameraPosition.zoom, 1e-6f)
        assertTrue(map.uiSettings.isZoomControlsEnabled)
        // Without a location permission, the my-location layer is off.
        assertFalse(map.isMyLocationEnabled)
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Pausing and resuming makes the activity look at the permission again.
        controller.pause().resume()
        assertTrue(map.isMyLocationEnabled)

        satellite.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(android.R.id.home))
        assertTrue(satellite.isFinishing)
        // Hands the satellite view's result back to the map search, as on returning to it.
        shadowOf(mapSearch).receiveResult(started.intent, shadowOf(satellite).resultCode, shadowOf(satellite).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val camera = fragment.mapboxMap!!.cameraPosition
        assertEquals(-31.9551, camera.target!!.latitude, 1e-9)
        // Zoom is 15 again: the map search's level before the satellite view's +1.
        assertEquals(15.0, camera.zoom, 1e-6)
    }

    /**
     * Without a camera from the caller the view opens at the user's location when it lies in the
     * region's service area (zoom 15), else at the region's map position; a region without its
     * database closes the view at once, with no result; an intent without a region fails.
     */
    @Test
    fun cameraWithoutCallerCameraAndRegionWithoutDatabase() {
        fun camera(): CameraPosition {
            val intent = Intent(App.getInstance(), SatelliteActivity::class.java).putExtra("region_id", "perth")
            return satelliteMap(intent).second!!.cameraPosition
        }
        try {
            GeoPoint.CURRENT_LOCATION.updateLocation(-31.9000, 115.8000)
            // A location inside the service area centres the camera on the user at zoom 15, with
            // no tilt or bearing.
            assertEquals(CameraPosition(com.google.android.gms.maps.model.LatLng(-31.9, 115.8), 15f, 0f, 0f), camera())
            GeoPoint.CURRENT_LOCATION.updateLocation(-33.8688, 151.2093)
            // A location far outside the area falls back to the region's map position at zoom 13.
            assertEquals(CameraPosition(com.google.android.gms.maps.model.LatLng(-31.9523, 115.8613), 13f, 0f, 0f), camera())
        } finally {
            // Reset in finally, so a failed assertion does not leave this location set for later
            // tests.
            GeoPoint.CURRENT_LOCATION.updateLocation(0.0, 0.0)
        }

        // "bayside" was never installed, so it has no database.
        val (bayside, map) = satelliteMap(Intent(App.getInstance(), SatelliteActivity::class.java).putExtra("region_id", "bayside"))
        assertTrue(bayside.get().isFinishing)
        // The activity finished before its map fragment could answer.
        assertNull(map)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bayside.get()).resultCode)
        // the region is the caller's to give
        assertThrows(AssertionError::class.java) { satelliteMap(Intent(App.getInstance(), SatelliteActivity::class.java)) }
    }
}
