package hu.torsalor.menetrend.ui.places

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import builders.runBlocking
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import config.ConfigManager
import coroutines.AppDispatchers
import ui.binding.ToolbarLayoutBinding
import geo.GeoUtils
import geometry.RegionChecks

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.ReverseGeocode
import hu.torsalor.menetrend.helpers.transit.TransitHelper
import hu.torsalor.menetrend.ui.main.map.CommonMapFragment
import intents.IntentUtils
import app.factories.LocationProvider
import state.MapStateSaver
import theme.ThemeUtils
import threading.CallbackHandler
import hu.torsalor.menetrend.ui.places.SearchWorker
import app.api.DateFormatUtils

/**
 * Lets the user pick a place on the map; the place under the camera is reverse geocoded
 * whenever the camera stops moving.
 */
class MapSearchActivity : AppCompatActivity(), CallbackHandler.Callback, OnMapReadyCallback, MapboxMap.OnCameraIdleListener {

    private var binding: ToolbarLayoutBinding? = null
    private var mapbox: MapboxMap? = null
    private lateinit var regionId: String
    private lateinit var foregroundHandler: CallbackHandler
    private lateinit var worker: SearchWorker
    private var selectedPlace: GeoPlace? = null

    class LatLngRequest {
        var latLng: LatLng? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(if (App.getInstance().isDarkThemeFor(resources.configuration)) R.style.DandelionTheme_Dark else R.style.DandelionTheme_Light)

        val binding = ToolbarLayoutBinding.inflate(layoutInflater, null, false).also { binding = it }
        setContentView(binding.root)
        binding.secondaryButton.setOnClickListener { returnResult(RESULT_CANCELED) }
        binding.primaryButton.setOnClickListener { returnResult(Activity.RESULT_OK) }

        DateFormatUtils.configure(this)
        // Starting this screen without a region ID is treated as a programming error and crashes
        // at once.
        this.regionId = intent.getStringExtra("region_id") ?: throw AssertionError("Region ID is missing")
        this.foregroundHandler = CallbackHandler(this)
        this.worker = object : SearchWorker() {
            override fun execute(arg: Any) {
                val latLng = arg as LatLngRequest
                // Blocks the worker's thread, not the main thread, until the reverse geocode
                // returns; the result goes back to the main thread through the handler.
                val reverseGeocode = runBlocking(AppDispatchers.context) { latLng.reverseGeocode() }
                foregroundHandler.obtainMessage(MSG_REVERSE_GEOCODED, reverseGeocode).sendToTarget()
            }
        }

        // set up the toolbar
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.mapSearchTitle)
        // The secondary button waits for the map to be ready; l() turns it on.
        binding.secondaryButton.isEnabled = false

        // if region is ready, add CommonMapFragment
        if (TransitHelper.isAvailable(regionId)) {
            // add map fragment
            val map: CommonMapFragment = if (savedInstanceState == null) {
                // New options are made only on the first creation; after recreation the fragment
                // manager's fragment keeps its own camera.
                val options: MapboxMapOptions = CommonMapFragment.createOptions(this).apply {
                    f0 = false

                    if (intent.hasExtra("position")) {
                        // use the already selected position
                        val latLng = IntentUtils.getParcelableExtra(intent, "position", LatLng::class.java)
                        x = CameraPosition(latLng, CAMERA_ZOOM_USER, -1.0, -1.0, null)
                    } else {
                        // move to the current location if it is in the region, otherwise to the map center
                        val location = LocationProvider.getLastLocation().toGeoPoint()
                        val mainRegion = ConfigManager.getDataConfig().findRegion(regionId)
                        // The device location is used only if it is valid and inside the region's
                        // service area; otherwise the region's own map position and zoom are used.
                        x = when {
                            GeoUtils.isValid(location) && RegionChecks.contains(mainRegion.defaultServiceArea, location) -> {
                                val latLng = LatLng(location.x, location.y)
                                CameraPosition(latLng, CAMERA_ZOOM_USER, -1.0, -1.0, null)
                            }
                            else -> {
                                val mapPosition = ConfigManager.getDataConfig().findRegion(regionId).mapPosition
                                val latLng = mapPosition.run {
                                    LatLng(latitude, longitude)
                                }
                                CameraPosition(latLng, mapPosition.zoom, -1.0, -1.0, null)
                            }
                        }
                    }
                }
                CommonMapFragment.newInstance(regionId, options).also {
                    supportFragmentManager.beginTransaction().add(R.id.mapContainer, it, null).commit()
                }
            } else {
                supportFragmentManager.findFragmentById(R.id.mapContainer) as CommonMapFragment
            }

            // If the map is already ready, l runs at once; otherwise it runs when the fragment
            // calls back.
            map.getMapbox()?.let { l(it) } ?: map.registerMapReadyCallback(this)
        } else {
            // the region's data isn't available
            finish()
        }
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapbox = mapboxMap
        // Registers this activity for camera-idle callbacks, which trigger onCameraIdle.
        mapboxMap.addOnCameraIdleListener(this)
        binding?.secondaryButton?.isEnabled = true
    }

    override fun onCameraIdle() {
        // Drops any pending request and queued work so only the latest camera position is
        // geocoded.
        foregroundHandler.removeMessages(MSG_REVERSE_GEOCODE)
        worker.clear()

        // Only reached after l() has set mapbox, since this callback is registered there.
        val camera = mapbox!!.cameraPosition
        val latLng = camera.target
        if (latLng != null) {
            foregroundHandler.obtainMessage().apply {
                what = MSG_REVERSE_GEOCODE
                obj = latLng
            }.also {
                // The short delay plus removeMessages above folds quick camera stops into a single
                // request.
                foregroundHandler.sendMessageDelayed(it, 10)
            }
        }

        // Clears the old place while the new one loads, so the result can't point at a place the
        // camera has left.
        selectedPlace = null
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_REVERSE_GEOCODE -> {
                val binding = binding
                if (binding != null) {
                    // loading
                    binding.progressBar.visibility = View.VISIBLE

                    // dim title
                    val toolbar = binding.toolbar
                    toolbar.setTitleTextColor(ThemeUtils.resolveColor(toolbar.context, R.attr.colorOnSurfaceVariant))
                }

                // request and send to the worker
                worker.clear()
                val latLng = msg.obj as LatLng
                // Clearing first leaves at most one request waiting for the worker.
                worker.register(LatLngRequest().apply { this.latLng = latLng })
            }
            MSG_REVERSE_GEOCODED ->  {
                val reverseGeocode = msg.obj as ReverseGeocode

                val place = reverseGeocode.place
                selectedPlace = place

                // reset title
                val binding = binding
                if (binding != null) {
                    // restore the title color
                    val toolbar = binding.toolbar
                    // Restores the normal title color dimmed while loading.
                    toolbar.setTitleTextColor(ThemeUtils.resolveColor(toolbar.context, R.attr.colorOnSurfaceEmphasis))

                    // stop loading
                    binding.progressBar.visibility = View.INVISIBLE
                }

                // show the title
                title = place.name

                // show the notice
                reverseGeocode.notice?.text?.let {
                    Toast.makeText(this@MapSearchActivity, it, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(this, "map_search", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        MapStateSaver.save(outState, this)
    }

    private fun returnResult(resultCode: Int) {
        when (resultCode) {
            RESULT_CANCELED -> setResult(RESULT_CANCELED, null)
            // The place is still null between a camera move and its geocode result; choosing OK
            // then throws.
            RESULT_OK -> setResult(RESULT_OK, Intent().apply { putExtra("place", selectedPlace!!) })
        }
        finish()
    }

    companion object {
        const val NO_RESULT = Activity.RESULT_CANCELED

        private const val MSG_REVERSE_GEOCODE = 1
        private const val MSG_REVERSE_GEOCODED = 2

        private const val CAMERA_ZOOM_USER = 15.0
    }
}
