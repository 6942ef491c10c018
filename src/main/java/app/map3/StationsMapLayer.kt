/*
 * Shows transit stations as map markers and opens an info window when a marker is tapped.
 * Attaching adds a GeoJSON source, an icon image and a symbol layer, then starts a render pass.
 * Each pass runs on a background dispatcher and builds one point per station inside bounds taken
 * from the visible area, but only while the layer is visible and zoom is below 15. It hands the
 * result back on the main thread. Camera updates compare the view with lastRenderInfo and start a
 * new pass when visibility changes, zoom crosses 15, or the view leaves the rendered bounds. While
 * a pass is pending, lastRenderInfo is null, which blocks further passes.
 */
package app.map3

import android.graphics.BitmapFactory
import analytics.Analytics
import app.infowindow.InfoWindowHandle
import app.infowindow.InfoWindowListener
import app.infowindow.InfoWindowOptions
import app.map.RouteMapFragment
import app.place.PlaceMenuPresenter
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.expressions.Expression
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import transit.impl.vegas.Database
import hu.torsalor.menetrend.R

class StationsMapLayer(regionId: String, controller: RouteMapFragment) : MapLayer(controller) {

    @JvmField
    internal val database = DatabaseProvider.getDatabase(regionId)

    /**
     * This total is computed once, on first use inside a render pass, and chooses which zoom
     * formula stations get.
     */
    private val stopTotal = lazy { computeStopTotal(database) }

    /**
     * The list is loaded once, so the "di" index written during rendering stays valid for
     * handleTap.
     */
    private val stations = lazy { database.getStations() }

    private var source: GeoJsonSource? = null
    private var renderJob: Job? = null
    private var lastRenderInfo: RenderInfo? = null
    private var visible = false
    private var infoWindow: InfoWindowHandle? = null
    /**
     * Holds the "z" value of the last tapped marker; zooming out below it closes the info window.
     */
    private var markerZoom = 0.0


    override fun onAttach(attachInfo: AttachInfo) {
        val source = GeoJsonSource("x-data-stations", GeoJsonOptions().apply {
            // With maxzoom 14, the source builds tiles up to zoom 14 and over-zooms them above
            // that.
            this["maxzoom"] = 14
        })
        source.setGeoJson(FeatureCollection.fromFeatures(emptyList()))

        attachInfo.style.run {
            addSource(source)
            addImage("station", BitmapFactory.decodeResource(attachInfo.context.resources, R.drawable.map_marker_station))
            addLayer(SymbolLayer("x-layer-stations", "x-data-stations").apply {
                // Hides the layer from zoom 15 on, where render passes emit no features anyway.
                setMaxZoom(Math.nextAfter(15f, Double.NEGATIVE_INFINITY))
                // A feature shows only once zoom reaches its "z"; for example, z 12 appears from
                // zoom 12.
                setFilter(Expression.lte(Expression.get("z"), Expression.zoom()))
                // The icon scales linearly between stops, for example 0.5 at zoom 8, 0.66 at 11
                // and 1 at 15.
                setProperties(
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.iconImage("station"),
                    PropertyFactory.iconAnchor("center"),
                    PropertyFactory.iconSize(
                        Expression.interpolate(
                            Expression.linear(), Expression.zoom(),
                            Expression.stop(8f, 0.5f),
                            Expression.stop(11f, 0.66f),
                            Expression.stop(14f, 0.8f),
                            Expression.stop(15f, 1f)
                        )
                    )
                )
            })
        }

        this.source = source

        // The source is stored first, so the pass's hand-off can write into it.
        launchRenderPass()
    }

    override fun onDetach(attachInfo: AttachInfo) {
        attachInfo.style.run {
            when {
                // Style objects are removed only when the style is fully loaded; otherwise that
                // removal is skipped.
                isFullyLoaded -> {
                    removeLayer("x-layer-stations")
                    removeSource("x-data-stations")
                    removeImage("station")
                }
            }
        }

        infoWindow = null
        source = null
        // A null lastRenderInfo keeps renderIfChanged idle until the next attach renders again.
        lastRenderInfo = null
    }

    override fun getTrackedIds(): List<String> = listOf("x-layer-stations")


    /**
     * Matches the marker property written by launchRenderPass.
     */
    override fun ownsFeature(feature: Feature): Boolean = feature.getStringProperty("magic") == "3q24ez"

    override fun handleTap(feature: Feature): Boolean {
        Analytics.logUiInteraction("marker_click", "station")

        // "di" is the station's position in stations.value when the pass built it.
        val index = feature.getNumberProperty("di").toInt()
        val station = stations.value[index]

        markerZoom = feature.getNumberProperty("z").toDouble()
        // With no map controller, infoWindow becomes null; otherwise it takes the handle returned
        // by show().
        infoWindow = controller.getMapController()?.run {
            val geometry = feature.geometry()!!
            val listener = object : InfoWindowListener {
                override fun onClick() {
                    Analytics.logUiInteraction("infowindow_click", "station")
                    Analytics.logUiInteraction("infowindow_click", "station")

                    controller.bindMapAction(
                        PlaceMenuPresenter(controller, controller.mapArguments.regionId, station)
                    )
                }
            }

            val options = InfoWindowOptions(12f, true)
            val adapter = { parent: android.view.ViewGroup -> app.util3.bindStationView(parent.context, parent, station) }
            hide()
            show(geometry, listener, options, adapter)
        }

        return true
    }

    override fun onCameraUpdate(attachInfo: AttachInfo) {
        // A hidden layer neither re-renders nor closes windows on camera moves.
        if (!visible) return

        renderIfChanged()

        if (infoWindow != null) {
            val map = attachInfo.map
            // Closes the window once its marker disappears: at zoom 15 the layer hides, and below
            // markerZoom the filter drops it.
            if (map.cameraPosition.zoom >= 15 || map.cameraPosition.zoom < markerZoom) {
                infoWindow?.close()
                infoWindow = null
            }
        }
    }


    private fun launchRenderPass() {
        val attachInfo = attachment ?: return

        val bounds = Bounds.fromBounds(attachInfo.visibleBounds, 1.75, 0.01)
        val zoom = attachInfo.camera.zoom
        // Visibility, zoom and bounds are captured on the main thread, so the background job works
        // from one consistent snapshot.
        val visible = visible

        // enable() here is paired with disable() in the hand-off below.
        this.enable()
        renderJob?.cancel()
        renderJob = GlobalScope.launch(Dispatchers.Default) {
            val features = mutableListOf<Feature>()


            // When the layer is hidden or zoom is 15 or higher, an empty collection is produced,
            // which clears existing markers.
            if (visible && zoom < 15.0) {
                for ((i, station) in stations.value.withIndex()) {
                    if (bounds.contains(station.latitude, station.longitude)) {
                        // Stations with more stops become visible at lower zoom levels
                        val zoom = if (stopTotal.value < 1500) {
                            // With fewer than 1500 stops in total, a station with 4 stops gets z
                            // 12, and one with 1 stop gets 15, capped to 14.
                            minOf(16 - station.stops.size, 14)
                        } else {
                            // Larger networks halve the stop count with integer division; for
                            // example, 4 stops gives 16 − 2 = 14, and 10 stops gives 11.
                            minOf(16 - station.stops.size / 2, 14)
                        }
                        features += Feature.fromGeometry(
                            Point.fromLngLat(station.longitude, station.latitude),
                            JsonObject().apply {
                                add("magic", JsonPrimitive("3q24ez"))
                                add("z", JsonPrimitive(zoom))
                                add("di", JsonPrimitive(i))
                            },
                            station.nativeId.toString()
                        )
                    }
                }
            }

            val result = RenderResult(
                RenderData(FeatureCollection.fromFeatures(features)),
                RenderInfo(visible, zoom, bounds)
            )
            withContext(Dispatchers.Main + NonCancellable) {
                if (isAttached) source?.setGeoJson(result.data.features)
                lastRenderInfo = result.info


                disable()
                // Re-checks the camera right away, catching moves made while the pass was running.
                renderIfChanged()
            }
        }
    }

    private fun renderIfChanged() {
        val attachInfo = attachment ?: return
        // Returns early while a pass is pending, since lastRenderInfo is null then.
        val lastRenderInfo = lastRenderInfo ?: return

        val visible = visible
        val zoom = attachInfo.map.cameraPosition.zoom
        val bounds = attachInfo.map.projection.visibleRegion.latLngBounds
        if (lastRenderInfo.visible != visible
            || when {
                // Only crossing 15 matters, for example going from 14.5 to 15.2; zooming within
                // the same side does not re-render.
                zoom > lastRenderInfo.zoom -> lastRenderInfo.zoom < 15.0 && zoom >= 15.0
                zoom < lastRenderInfo.zoom -> lastRenderInfo.zoom >= 15.0 && zoom < 15.0
                else -> false
            }
            || lastRenderInfo.bounds.isOutside(bounds)
        ) {
            // Cleared before launching, so further camera updates wait for this pass's result.
            this.lastRenderInfo = null
            launchRenderPass()
        }
    }


    fun setVisible(visible: Boolean) {
        this.visible = visible

        // When the layer is detached, rendering waits for onAttach.
        if (isAttached) launchRenderPass()

        if (!this.visible) {
            infoWindow?.close()
            infoWindow = null
        }
    }


    data class RenderData(val features: FeatureCollection)

    /**
     * Records the inputs a pass used, so renderIfChanged can compare them with the live camera.
     */
    data class RenderInfo(val visible: Boolean, val zoom: Double, val bounds: Bounds)

    data class RenderResult(val data: RenderData, val info: RenderInfo)

    companion object {

        /**
         * Counts every stop in the database.
         */
        private fun computeStopTotal(database: Database): Int {
            return database.getStops().size
        }
    }
}
