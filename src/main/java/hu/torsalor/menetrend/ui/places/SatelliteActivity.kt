/*
 * Shows a hybrid satellite map for one region and returns the final camera position to the caller
 * as the activity result. onCreate checks the layout and reads the required region id. It creates
 * or reuses the map fragment only when the region's database loads; otherwise it finishes at once.
 * The starting camera is a passed camera_position if there is one, else the current location at
 * zoom 15 when that lies in the region's default service area, else the region's default map
 * position. onMapReady stores the map that finish later reads, and my-location display is switched
 * on there and again in onResume when permission exists.
 */
package hu.torsalor.menetrend.ui.places

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import app.api.DateFormatUtils
import app.transit.simple.GeoPoint
import androidx.viewbinding.ViewBindings
import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.appbar.AppBarLayout
import config.ConfigManager
import geometry.RegionChecks
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import geo.PlaceUtils
import os.bundle.logParcelSize

class SatelliteActivity : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var regionId: String

    /**
     * Stays null until onMapReady runs, and finish and onResume skip their map work while it is
     * null, so finishing before the map is ready sets no result.
     */
    private var map: GoogleMap? = null

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        map.mapType = GoogleMap.MAP_TYPE_HYBRID

        val uiSettings = map.uiSettings
        // A RemoteException from the maps settings call is rethrown as the unchecked
        // RuntimeRemoteException, and the zoom-controls block below does the same.
        try {
            uiSettings.isMyLocationButtonEnabled = true
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val uiSettings1 = map.uiSettings
        try {
            uiSettings1.isZoomControlsEnabled = true
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // This only takes effect with location permission, and onResume repeats the check, so
        // permission gained after the map became ready is picked up on the next resume.
        if (App.getInstance().hasLocationPermission()) {
            map.isMyLocationEnabled = true
        }
    }

    override fun finish() {
        val map = this.map
        // Without a map no setResult call happens, so the caller receives the default
        // RESULT_CANCELED and no camera_position.
        if (map != null) {
            val returnIntent = Intent()
            returnIntent.putExtra("camera_position", map.cameraPosition)
            setResult(Activity.RESULT_OK, returnIntent)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(if (App.getInstance().isDarkThemeFor(this.resources.configuration)) R.style.AppTheme_Dark_NoActionBar else R.style.AppTheme_Light_NoActionBar)

        val view = layoutInflater.inflate(R.layout.activity_satellite, null, false)
        // Binds the layout's views; the first missing one is reported by its resource name
        var toolbar: Toolbar? = null
        // missingId moves to the next view only after the previous one is found, so a missing app
        // bar is reported before a missing map frame or toolbar, and toolbar stays null unless all
        // three exist.
        var missingId = R.id.appBar
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBar) != null) {
            missingId = R.id.map
            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.map) != null) {
                toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                missingId = R.id.toolbar
            }
        }
        if (toolbar == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast requires the root of activity_satellite to be a RelativeLayout, and any other
        // root type throws ClassCastException.
        setContentView(view as RelativeLayout)
        DateFormatUtils.initFormats(this)

        val extras = intent
        // The region id is mandatory, and without it the activity fails with AssertionError
        // instead of showing a map.
        regionId = extras.getStringExtra("region_id") ?: throw AssertionError("Region ID is missing")

        // Toolbar setup
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.satellite_title)

        // When the region's database cannot be loaded, no fragment is created and map stays null,
        // so the finish below returns no result.
        val databaseFound = DatabaseProvider.tryLoadDatabase(regionId)
        if (databaseFound) {
            val mapFragment: SupportMapFragment
            // On first creation a new fragment is added with the chosen camera. After recreation
            // the fragment manager has already restored it, so it is looked up by its container id
            // and not added a second time.
            if (savedInstanceState == null) {
                val mapOptions = GoogleMapOptions()

                // A camera_position passed in the intent takes precedence over both the location
                // and the region defaults.
                if (intent.hasExtra("camera_position")) {
                    val cameraPosition =
                        IntentCompat.getParcelableExtra(intent, "camera_position", CameraPosition::class.java)
                    mapOptions.camera(cameraPosition)
                } else {
                    val userLocation = GeoPoint.CURRENT_LOCATION
                    val region = ConfigManager.getDataConfig().findRegion(regionId)
                    // For example, a valid location outside the region's default service area
                    // counts as no location, and the camera falls back to the region's default map
                    // position and zoom.
                    val hasLocation = PlaceUtils.isValid(userLocation) &&
                            RegionChecks.contains(region.defaultServiceArea, userLocation)

                    val cameraPosition: CameraPosition
                    if (hasLocation) {
                        // Zoom 15 with zero tilt and zero bearing centres the view straight down
                        // on the current location.
                        cameraPosition = CameraPosition(
                            LatLng(userLocation.latitude, userLocation.longitude),
                            15f,
                            0f,
                            0f
                        )
                    } else {
                        val region1 = ConfigManager.getDataConfig().findRegion(regionId)
                        val mapPosition = region1.defaultMapPosition
                        cameraPosition = CameraPosition(
                            LatLng(mapPosition.latitude, mapPosition.longitude),
                            mapPosition.zoom.toFloat(),
                            0f,
                            0f
                        )
                    }
                    mapOptions.camera(cameraPosition)
                }
                mapFragment = SupportMapFragment.newInstance(mapOptions)
                supportFragmentManager.beginTransaction()
                        .add(R.id.map, mapFragment, null)
                        .commit()
            } else {
                mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            }
            // The map is delivered asynchronously to onMapReady on this activity.
            mapFragment.getMapAsync(this)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        when (itemId) {
            // The toolbar's up arrow goes through finish, so the current camera is returned just
            // as with the back action.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        Analytics.setCurrentScreen(this, "satellite", null)

        val map = this.map
        if (map != null && App.getInstance().hasLocationPermission()) {
            map.isMyLocationEnabled = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This runs after the superclass has written its state, so the logged bundle includes that
        // state.
        outState.logParcelSize(this)
    }
}
