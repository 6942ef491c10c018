/*
 * Shows a map of one region and lets the user pick the place at the camera target. Each time the
 * camera stops, onCameraIdle posts a delayed message to the main handler. handleMessage then shows
 * loading and submits a LatLngRequest to a worker group, whose process call waits for the reverse
 * geocode and posts the result back. The result becomes selectedPlace and the title, and the
 * toolbar buttons either return it or cancel. Pending messages and queued tasks are cleared on
 * each camera stop, so a run of moves leads to one lookup for the final position.
 */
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
import kotlinx.coroutines.runBlocking
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapboxMapOptions
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import config.ConfigManager
import kotlinx.coroutines.Dispatchers
import ui.binding.ToolbarLayoutBinding
import geo.PlaceUtils
import geometry.RegionChecks

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import geocode.model.ReverseGeocodeResult
import geocode.GeocodeService
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import app.map.CommonMapFragment
import androidx.core.content.IntentCompat
import app.transit.simple.GeoPoint
import os.bundle.logParcelSize
import app.util3.readColorAttr
import handler.MainHandler
import workers.WorkerGroup
import app.api.DateFormatUtils

/**
 * Lets the user pick a place on the map; the place under the camera is reverse geocoded
 * whenever the camera stops moving.
 */
class MapSearchActivity : AppCompatActivity(), MainHandler.Callback, OnMapReadyCallback, MapboxMap.OnCameraIdleListener {

    /**
     * Nullable, so handleMessage updates the toolbar and progress bar only when it is set.
     */
    private var binding: ToolbarLayoutBinding? = null
    private var mapbox: MapboxMap? = null
    /**
     * Taken from the required "region_id" extra; onCreate throws when it is missing.
     */
    private lateinit var regionId: String
    private lateinit var foregroundHandler: MainHandler
    private lateinit var worker: WorkerGroup
    /**
     * Place from the latest geocode result. It is reset to null on every camera stop and returned
     * as the "result" extra.
     */
    private var selectedPlace: GeoPlace? = null

    /**
     * Queued task for the worker. latLng must be set before reverseGeocode runs, because that call
     * force-unwraps it.
     */
    class LatLngRequest {
        var latLng: LatLng? = null

        /** Looks up the place at [latLng], under the "map_search" source tag. */
        suspend fun reverseGeocode(): ReverseGeocodeResult =
            GeocodeService.reverseGeocode("map_search", latLng!!.latitude, latLng!!.longitude)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before inflating so the layout's views use it.
        setTheme(if (App.getInstance().isDarkThemeFor(resources.configuration)) R.style.DandelionTheme_Dark else R.style.DandelionTheme_Light)

        val binding = ToolbarLayoutBinding.inflate(layoutInflater, null, false).also { binding = it }
        setContentView(binding.root)
        binding.secondaryButton.setOnClickListener { returnResult(RESULT_CANCELED) }
        binding.primaryButton.setOnClickListener { returnResult(Activity.RESULT_OK) }

        DateFormatUtils.initFormats(this)
        this.regionId = intent.getStringExtra("region_id") ?: throw AssertionError("Region ID is missing")
        this.foregroundHandler = MainHandler(this)
        // process gets each submitted LatLngRequest. runBlocking waits for the lookup on the IO
        // dispatcher, and the result goes to the main handler as MSG_REVERSE_GEOCODED.
        this.worker = object : WorkerGroup() {
            override fun process(arg: Any) {
                val latLng = arg as LatLngRequest
                val reverseGeocode = runBlocking(Dispatchers.IO) { latLng.reverseGeocode() }
                foregroundHandler.obtainMessage(MSG_REVERSE_GEOCODED, reverseGeocode).sendToTarget()
            }
        }

        // set up the toolbar
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.mapSearchTitle)
        // The secondary button, wired to cancel, stays disabled until onMapReady enables it.
        binding.secondaryButton.isEnabled = false

        // if region is ready, add CommonMapFragment
        if (DatabaseProvider.tryLoadDatabase(regionId)) {
            // add map fragment
            val map: CommonMapFragment = if (savedInstanceState == null) {
                // Start camera: the "position" extra if given; otherwise the current location when
                // it is valid and inside the region's default service area; otherwise the region's
                // default map position. The first two use zoom 15, and the last uses its own zoom.
                val options: MapboxMapOptions = CommonMapFragment.defaultMapOptions(this).apply {
                    textureMode(false)

                    if (intent.hasExtra("position")) {
                        // use the already selected position
                        val latLng = IntentCompat.getParcelableExtra(intent, "position", LatLng::class.java)
                        camera(CameraPosition.Builder().target(latLng).zoom(CAMERA_ZOOM_USER).build())
                    } else {
                        // move to the current location if it is in the region, otherwise to the map center
                        val location = GeoPoint.CURRENT_LOCATION
                        val mainRegion = ConfigManager.getDataConfig().findRegion(regionId)
                        camera(when {
                            PlaceUtils.isValid(location) && RegionChecks.contains(mainRegion.defaultServiceArea, location) -> {
                                val latLng = LatLng(location.latitude, location.longitude)
                                CameraPosition.Builder().target(latLng).zoom(CAMERA_ZOOM_USER).build()
                            }
                            else -> {
                                val mapPosition = ConfigManager.getDataConfig().findRegion(regionId).defaultMapPosition
                                val latLng = mapPosition.run {
                                    LatLng(latitude, longitude)
                                }
                                CameraPosition.Builder().target(latLng).zoom(mapPosition.zoom).build()
                            }
                        })
                    }
                }
                // Only added on a fresh start; after recreation the fragment manager restores it,
                // and it is found by container id.
                CommonMapFragment.newInstance(regionId, options).also {
                    supportFragmentManager.beginTransaction().add(R.id.mapContainer, it, null).commit()
                }
            } else {
                supportFragmentManager.findFragmentById(R.id.mapContainer) as CommonMapFragment
            }

            // If the fragment's map is already there, onMapReady runs now; otherwise this activity
            // waits in the fragment's callback list.
            map.mapboxMap?.let { onMapReady(it) } ?: map.mapReadyCallbacks.add(this)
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
        // Drops a lookup from an earlier stop that has not fired yet, along with any queued worker
        // tasks.
        foregroundHandler.removeMessages(MSG_REVERSE_GEOCODE)
        worker.tasks.clear()

        val camera = mapbox!!.cameraPosition
        val latLng = camera.target
        if (latLng != null) {
            foregroundHandler.obtainMessage().apply {
                what = MSG_REVERSE_GEOCODE
                obj = latLng
            }.also {
                // Sent with a 10 ms delay, so a camera stop within that window cancels it through
                // removeMessages above.
                foregroundHandler.sendMessageDelayed(it, 10)
            }
        }

        // Cleared so that OK does nothing until this position's result arrives.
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
                    toolbar.setTitleTextColor(readColorAttr(toolbar.context, R.attr.colorOnSurfaceVariant))
                }

                // request and send to the worker
                worker.tasks.clear()
                val latLng = msg.obj as LatLng
                // Tasks are cleared just before this, so at most this request waits in the queue.
                worker.submit(LatLngRequest().apply { this.latLng = latLng })
            }
            MSG_REVERSE_GEOCODED ->  {
                // Set by the worker's process call from the LatLngRequest it handled.
                val reverseGeocode = msg.obj as ReverseGeocodeResult

                val place = reverseGeocode.place
                selectedPlace = place

                // reset title
                val binding = binding
                if (binding != null) {
                    // restore the title color
                    val toolbar = binding.toolbar
                    toolbar.setTitleTextColor(readColorAttr(toolbar.context, R.attr.colorOnSurfaceEmphasis))

                    // stop loading
                    binding.progressBar.visibility = View.INVISIBLE
                }

                // show the title
                title = place.name

                // show the notice
                reverseGeocode.notice?.text?.let {
                    // Only shown when the result carries notice text.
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
        Analytics.setCurrentScreen(this, "map_search", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.logParcelSize(this)
    }

    /**
     * RESULT_CANCELED finishes with no data, and RESULT_OK attaches selectedPlace under "result".
     */
    private fun returnResult(resultCode: Int) {
        when (resultCode) {
            RESULT_CANCELED -> setResult(RESULT_CANCELED, null)
            // The place is still null between a camera move and its geocode result; choosing OK
            // then does nothing.
            RESULT_OK -> setResult(RESULT_OK, Intent().apply { putExtra("result", selectedPlace ?: return) })
        }
        finish()
    }

    companion object {
        /**
         * Same value as RESULT_CANCELED, which returnResult sends on cancel.
         */
        const val NO_RESULT = Activity.RESULT_CANCELED

        /**
         * Message codes: 1 carries a LatLng to look up, and 2 carries the ReverseGeocodeResult.
         */
        private const val MSG_REVERSE_GEOCODE = 1
        private const val MSG_REVERSE_GEOCODED = 2

        /**
         * Zoom used when starting from the given position or from the current location; the
         * default map position brings its own zoom.
         */
        private const val CAMERA_ZOOM_USER = 15.0
    }
}
