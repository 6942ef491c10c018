/*
 * Draws transit stops from a region's database as symbols on the map and opens a stop popup when
 * one is tapped. onAttach adds the source, four icons and a symbol layer, then starts a render
 * pass. launchRenderPass reads the visibility inputs on the calling thread, builds stop features
 * on a background coroutine, then on the main thread writes them into the source and stores them
 * as renderInfo. Camera moves and refresh go through refreshRenderInfo, which starts a new pass
 * only when those stored inputs no longer match. The popup closes once the map zooms out below the
 * tapped stop's zoom.
 */
package app.map3

import analytics.Analytics
import android.graphics.BitmapFactory
import app.map.RouteMapFragment
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import app.feed.ids.StopId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.infowindow.InfoWindowHandle
import app.infowindow.InfoWindowListener
import app.infowindow.InfoWindowOptions
import hu.torsalor.menetrend.R

class StopsMapLayer(regionId: String, controller: RouteMapFragment) : MapLayer(controller) {
    var stopsSource: GeoJsonSource? = null
    var popup: InfoWindowHandle? = null

    /**
     * Zoom ("z") of the last tapped stop. onCameraUpdate closes the popup below this zoom, and
     * setVisible(false) closes it only while this is above 0.
     */
    private var lastZoom = 0.0

    /**
     * Inputs of the last finished pass. It is null before the first pass ends and while a pass
     * started by refreshRenderInfo is running, so refreshRenderInfo returns early during that
     * time.
     */
    var renderInfo: RenderInfo? = null
    /**
     * Holds only the newest pass, so launchRenderPass can cancel the one before it.
     */
    var renderJob: Job? = null

    private val database = DatabaseProvider.getDatabase(regionId)
    /**
     * Loaded on first access, on whichever thread gets there first: the background pass or a tap.
     * The lazy default mode is synchronized, so the load runs once.
     */
    private val stops = lazy { database.getStops() }
    private var visible = false

    /**
     * Stops drawn at any zoom and position even when visible is false, with the large icons.
     * Ignored ids are checked first, so ignoring a stop overrides this. Assigning a new value does
     * not start a pass; refreshRenderInfo notices it.
     */
    var alwaysVisibleIds: Collection<StopId> = emptySet()
    var ignoredIds: Collection<StopId> = emptySet()

    override fun getTrackedIds(): List<String> =
        listOf("x-layer-stops")

    override fun onAttach(attachInfo: AttachInfo) {
        // The source and layer ids here must match the ones removed in onDetach, and the layer id
        // must match getTrackedIds.
        val source = GeoJsonSource("x-data-stops")
        attachInfo.style.addSource(source)
        stopsSource = source

        val context = attachInfo.context
        attachInfo.style.addImage(
            "stop",
            BitmapFactory.decodeResource(context.resources, R.drawable.map_stop)
        )
        attachInfo.style.addImage(
            "stop-dot",
            BitmapFactory.decodeResource(context.resources, R.drawable.map_stop_dot)
        )
        attachInfo.style.addImage(
            "large-stop",
            BitmapFactory.decodeResource(context.resources, R.drawable.map_large_stop)
        )
        attachInfo.style.addImage(
            "large-stop-dot",
            BitmapFactory.decodeResource(context.resources, R.drawable.map_large_stop_dot)
        )

        // The filter keeps a feature only while its "z" is at most the current zoom.
        // Always-visible stops carry 0 and always pass; other stops carry 15, so they hide below
        // zoom 15 even before the next pass drops them.
        val layer = SymbolLayer("x-layer-stops", "x-data-stops")
        // A stop is drawn only once the map zoom reaches its "z" property
        layer.setFilter(Expression.lte(Expression.get("z"), Expression.zoom()))
        // Icon choice: "o" equal to -1 picks the dot images with rotation 0; any other "o" is used
        // as a rotation in degrees, aligned to the map. "x" equal to 1 picks the large variant,
        // and features without "x" fall back to the normal one. "u" equal to 1 draws the icon at
        // 0.6 opacity.
        layer.setProperties(
            PropertyFactory.iconAllowOverlap(true),
            PropertyFactory.iconIgnorePlacement(true),
            PropertyFactory.textAllowOverlap(true),
            PropertyFactory.textIgnorePlacement(true),
            PropertyFactory.iconAnchor("center"),
            PropertyFactory.iconImage(
                Expression.match(
                    Expression.get("o"),
                    Expression.literal(-1),
                    Expression.match(
                        Expression.get("x"),
                        Expression.literal(1),
                        Expression.literal("large-stop-dot"),
                        Expression.literal("stop-dot")
                    ),
                    Expression.match(
                        Expression.get("x"),
                        Expression.literal(1),
                        Expression.literal("large-stop"),
                        Expression.literal("stop")
                    )
                )
            ),
            PropertyFactory.iconRotationAlignment("map"),
            PropertyFactory.iconRotate(
                Expression.match(
                    Expression.get("o"),
                    Expression.literal(-1),
                    Expression.literal(0),
                    Expression.get("o")
                )
            ),
            PropertyFactory.iconOpacity(
                Expression.match(
                    Expression.get("u"),
                    Expression.literal(1),
                    Expression.literal(0.6f),
                    Expression.literal(1f)
                )
            )
        )
        attachInfo.style.addLayer(layer)
        // The first pass fills the empty source right after the layer exists.
        launchRenderPass()
    }

    override fun handleTap(feature: Feature): Boolean {
        Analytics.logUiInteraction("marker_click", "stop")

        val nativeStopId = StopId(
            feature.getStringProperty("fid"),
            feature.getStringProperty("eid")
        )
        // Linear search over all stops. When no stop matches, the tap is still consumed and no
        // popup opens.
        val stop = stops.value.firstOrNull { stop ->
            stop.id == nativeStopId
        } ?: return true

        // For example, a stop with "z" 15 keeps its popup until the camera goes below zoom 15,
        // while an always-visible stop ("z" 0) keeps it at any zoom.
        lastZoom = feature.getNumberProperty("z").toDouble()

        popup = controller.getMapController()?.let { mapController ->
            val geometry = feature.geometry()!!
            // Any open popup is hidden first, so only one stop popup shows at a time. If there is
            // no map controller, popup becomes null.
            mapController.hide()
            mapController.show(
                geometry,
                object : InfoWindowListener {
                    override fun onClick() {
                        Analytics.logUiInteraction("infowindow_click", "stop")
                        controller.onStopInfoWindowClick(stop)
                    }
                },
                InfoWindowOptions(12f, true)
            ) {
                app.util3.createStopView(it.context, it, stop, null)
            }
        }
        return true
    }

    override fun ownsFeature(feature: Feature): Boolean {
        // Only features that carry this layer's marker value are owned by it.
        return feature.getStringProperty("magic") == "m8bce1"
    }

    override fun onCameraUpdate(attachInfo: AttachInfo) {
        if (!visible) {
            return
        }

        refreshRenderInfo()

        // Example: tapped stop "z" 15 and camera at 14.5, so the popup closes and is dropped.
        if (popup != null && attachInfo.map.cameraPosition.zoom < lastZoom) {
            popup?.close()
            popup = null
        }
    }

    override fun onDetach(attachInfo: AttachInfo) {
        // Layer, source and images are removed only from a fully loaded style, but the references
        // are cleared in both cases. A pass still running writes to the source only if the layer
        // is attached.
        if (attachInfo.style.isFullyLoaded) {
            attachInfo.style.removeLayer("x-layer-stops")
            attachInfo.style.removeSource("x-data-stops")
            attachInfo.style.removeImage("stop")
            attachInfo.style.removeImage("stop-dot")
            attachInfo.style.removeImage("large-stop")
            attachInfo.style.removeImage("large-stop-dot")
        }
        popup = null
        stopsSource = null
        renderInfo = null
    }

    fun launchRenderPass() {
        // Does nothing while detached; onAttach starts the pass later.
        val attachInfo = attachment ?: return

        val currentBounds = Bounds.fromBounds(
            attachInfo.visibleBounds,
            1.5,
            0.01
        )
        val currentZoom = attachInfo.camera.zoom
        // The inputs are copied here on the caller's thread, so the background loop works on fixed
        // values and renderInfo records exactly what was drawn.
        val currentlyVisible = visible
        val currentAlwaysVisibleIds = alwaysVisibleIds
        val currentIgnoredIds = ignoredIds

        enable()
        // Only the newest pass should publish. The loop below has no suspension point, though, so
        // a cancelled pass can still finish building its features.
        renderJob?.cancel()
        renderJob = GlobalScope.launch(Dispatchers.Default) {
            val resultFeatures = ArrayList<Feature>()

            stops.value.forEach { stop ->
                if (stop.id in currentIgnoredIds) {
                    return@forEach
                }

                val alwaysVisible = stop.id in currentAlwaysVisibleIds

                // A stop is included if it is always visible, or if visible is true, the zoom is
                // at least 15 and the stop lies inside the enlarged bounds. Example: at zoom 14.8
                // only always-visible stops are emitted.
                if (alwaysVisible || (currentlyVisible && currentZoom >= 15.0 && currentBounds.contains(
                        stop.latitude,
                        stop.longitude
                    ))
                ) {
                    val jsonProperties = JsonObject().apply {
                        add("magic", JsonPrimitive("m8bce1"))
                        add("fid", JsonPrimitive(stop.id.feedId))
                        add("eid", JsonPrimitive(stop.id.entityId))
                        // Minimum zoom read by the layer filter and by handleTap.
                        add("z", JsonPrimitive(if (alwaysVisible) 0f else 15f))
                        add("o", JsonPrimitive(stop.orientation))
                        add("u", JsonPrimitive(if (stop.isUnderground) 1 else 0))
                        if (alwaysVisible) {
                            add("x", JsonPrimitive(1))
                        }
                    }

                    val feature = Feature.fromGeometry(
                        Point.fromLngLat(stop.longitude, stop.latitude),
                        jsonProperties,
                        stop.id.toString()
                    )

                    resultFeatures.add(feature)
                }
            }

            val renderData = RenderData(FeatureCollection.fromFeatures(resultFeatures))
            val newRenderInfo = RenderInfo(
                currentlyVisible,
                currentAlwaysVisibleIds,
                currentIgnoredIds,
                currentBounds,
                currentZoom
            )

            // NonCancellable keeps the source update, renderInfo, disable() and the follow-up
            // check together, even if a newer pass cancels this job meanwhile.
            withContext(Dispatchers.Main + NonCancellable) {
                if (isAttached) {
                    stopsSource?.setGeoJson(renderData.features)
                }
                renderInfo = newRenderInfo
                disable()
                // Checks again for changes that arrived while the pass ran, since renderInfo was
                // null and those checks returned early.
                refreshRenderInfo()
            }
        }
    }

    override fun refresh() = refreshRenderInfo()

    fun refreshRenderInfo() {
        val attachInfo = attachment ?: return
        val renderInfo = renderInfo ?: return

        // Example: last pass at zoom 14.2 and camera now 15.1, so the zoom crossed upward and a
        // pass runs. From 16 to 15.5 nothing changes; from 16 to 14.9 a pass runs. The collections
        // are compared with equals, so assigning an equal collection starts no pass.
        val currentVisible = visible
        val currentAlwaysVisibleIds = alwaysVisibleIds
        val currentIgnoredIds = ignoredIds
        val currentZoom = attachInfo.map.cameraPosition.zoom
        val currentBounds = attachInfo.map.projection.visibleRegion.latLngBounds

        // Render again when the inputs changed or the zoom crossed the all-stops threshold
        if ((renderInfo.allStopsVisible != currentVisible) ||
            (renderInfo.alwaysVisibleStopIds != currentAlwaysVisibleIds) ||
            (renderInfo.ignoredStopIds != currentIgnoredIds) ||
            (currentZoom > renderInfo.zoom && renderInfo.zoom < 15.0 && currentZoom >= 15.0) ||
            (currentZoom < renderInfo.zoom && renderInfo.zoom >= 15.0 && currentZoom < 15.0) ||
            (currentZoom >= 15.0 && renderInfo.bounds.isOutside(
                currentBounds
            ))
        ) {
            // Clearing renderInfo makes the camera updates that follow skip these checks until the
            // new pass stores its result.
            this.renderInfo = null
            launchRenderPass()
        }
    }

    /**
     * Starts a pass on every call while attached, even when the value is unchanged.
     */
    fun setVisible(visible: Boolean) {
        this.visible = visible
        if (isAttached) {
            launchRenderPass()
        }
        if (!visible && popup != null) {
            if (lastZoom > 0) {
                popup?.close()
                popup = null
            }
        }
    }

    data class RenderData(
        val features: FeatureCollection
    )

    /**
     * Snapshot of the inputs of one pass, compared field by field in refreshRenderInfo.
     */
    data class RenderInfo(
        val allStopsVisible: Boolean,
        val alwaysVisibleStopIds: Collection<StopId>,
        val ignoredStopIds: Collection<StopId>,
        val bounds: Bounds,
        val zoom: Double
    )
}
