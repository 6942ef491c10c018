/*
 * Draws a region's shapes as one line layer fed by one GeoJSON source, re-rendering in the
 * background when visibility or zoom thresholds change. onAttach adds the source and layer and
 * starts the first pass. Camera updates and refresh go through updateForZoom, which compares the
 * current state with the stored RenderInfo and launches a new pass only when visibility flips or
 * the zoom crosses one of the stored thresholds. Each new pass cancels the previous job, and
 * onDetach clears source and renderInfo.
 */
package app.map3

import app.map.RouteMapFragment
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.lte
import com.mapbox.mapboxsdk.style.expressions.Expression.toColor
import com.mapbox.mapboxsdk.style.expressions.Expression.zoom
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import transit.impl.vegas.Database

class ShapesMapLayer(regionId: String, controller: RouteMapFragment) : MapLayer(controller) {

    @JvmField
    internal val database: Database = DatabaseProvider.getDatabase(regionId)

    var visible = true
    internal var source: GeoJsonSource? = null
    internal var renderInfo: RenderInfo? = null
    private var renderJob: Job? = null

    /**
     * The region's shapes, read from the database once, on the first render pass.
     */
    internal val scopeLazy = lazy {
        database.getAllShapes()
    }

    override fun onAttach(attachInfo: MapLayer.AttachInfo) {
        val style = attachInfo.style
        GeoJsonSource("x-data-shapes").let {
            style.addSource(it)
            source = it
        }
        LineLayer("x-layer-shapes", "x-data-shapes").apply {
            // A feature is drawn only while its "z" property is at or below the current zoom, and
            // its color and width come from its "c" and "w" properties.
            setFilter(lte(get("z"), zoom()))
            setProperties(lineColor(toColor(get("c"))), lineWidth(get("w")))
        }.let {
            style.addLayer(it)
        }
        startRenderPass()
    }

    override fun getTrackedIds(): List<String> =
        listOf("x-layer-shapes")

    override fun onCameraUpdate(attachInfo: MapLayer.AttachInfo) {
        if (!visible) return
        updateForZoom()
    }

    override fun onDetach(attachInfo: MapLayer.AttachInfo) {
        val style = attachInfo.style
        // Layer and source are removed only when the style is fully loaded; references are cleared either
        // way.
        if (style.isFullyLoaded) {
            style.removeLayer("x-layer-shapes")
            style.removeSource("x-data-shapes")
        }
        source = null
        renderInfo = null
    }

    private fun startRenderPass() {
        val attachInfo = attachment ?: return
        val zoom = attachInfo.camera.zoom
        val visible = visible
        enable()
        // Cancelling the previous job leaves at most one render pass running, started from the
        // latest zoom and visibility.
        renderJob?.cancel()
        renderJob = GlobalScope.launch(Dispatchers.Default) {
            launchShapesRenderPass(visible, zoom)
        }
    }

    override fun refresh() = updateForZoom()

    internal fun updateForZoom() {
        val attachInfo = attachment ?: return
        val renderInfo = renderInfo ?: return
        val visible = visible
        val zoom = attachInfo.map.cameraPosition.zoom
        // With visibility unchanged, a zoom change re-renders only if it crosses a threshold. With
        // a stored zoom of 11.5 and thresholds [12, 14], moving to 13 crosses 12 and re-renders,
        // while moving to 11.8 returns early.
        if (renderInfo.visible == visible) {
            when {
                zoom > renderInfo.zoom -> {
                    if (renderInfo.zoomThresholds.none { renderInfo.zoom < it && zoom >= it }) return
                }
                zoom < renderInfo.zoom -> {
                    if (renderInfo.zoomThresholds.none { renderInfo.zoom >= it && zoom < it }) return
                }
                else -> return
            }
        }
        // Clearing renderInfo makes further camera updates return early until it is assigned
        // again.
        this.renderInfo = null
        startRenderPass()
    }

    internal data class RenderData(val features: FeatureCollection)

    internal data class RenderResult(val data: RenderData, val info: RenderInfo)

    /**
     * zoomThresholds are the whole zoom levels at which the drawn shapes change, compared against
     * the zoom this pass used.
     */
    internal data class RenderInfo(val visible: Boolean, val zoom: Double, val zoomThresholds: List<Int>)
}
