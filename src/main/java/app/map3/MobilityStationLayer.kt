/*
 * Shows mobility stations as icons on a Mapbox symbol layer and opens an info window for a tapped
 * station. onAttach creates the GeoJSON source and symbol layer. requestData then runs renderTask,
 * buildRenderData and fetchStations on an IO coroutine, and the result is applied to the source,
 * the style images and renderInfo on the main thread. refreshIfNeeded compares renderInfo with the
 * live camera to decide when to reload. MainHandler messages drive reloads and a once-per-second
 * refresh of the open info window from the shared stations map.
 */
package app.map3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Message
import android.text.TextPaint
import androidx.core.content.ContextCompat
import analytics.Analytics
import app.api2.ApiResult
import app.api2.MobilityApi
import app.api2.StationsRequest
import kotlinx.coroutines.Dispatchers
import app.infowindow.InfoWindowHandle
import app.infowindow.InfoWindowListener
import app.util3.createStationView
import app.infowindow.InfoWindowOptions
import app.map.RouteMapFragment
import app.place.PlaceMenuPresenter
import app.util.IconKeys
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.gte
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.zoom
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotationAlignment
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement
import handler.MainHandler
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.layers.TransitionOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

class MobilityStationLayer(controller: RouteMapFragment) :
    MapLayer(controller),
    MainHandler.Callback
{
    // Stations fetched for one request, with the bounds and zoom they were requested for; the list
    // is empty when the layer is hidden or below ZOOM.
    data class DataInfo(
        val stations: List<MobilityStation>,
        val bounds: Bounds,
        val zoom: Double,
    )

    // Icons are keyed by the same image id that each feature stores in its "icon" property, so the
    // style can resolve them.
    data class RenderData(
        val icons: Map<String, Bitmap>,
        val features: FeatureCollection,
    )

    // Describes the last render that was applied; refreshIfNeeded compares it with the current
    // camera and visibility.
    data class RenderInfo(
        val visible: Boolean,
        val zoom: Double,
        val bounds: Bounds,
    )

    data class RenderResult(
        val data: RenderData,
        val info: RenderInfo,
    )

    private data class BrandIconKey(
        val brand: String,
        val noAvailability: Boolean,
        val available: Int?,
    )

    // Read when requestData runs and compared by refreshIfNeeded. onCameraUpdate ignores moves
    // while this is false, so after changing it call refresh() to load or clear the icons.
    var visible = false
    // Null until the first render lands and again while a reload is pending; refreshIfNeeded does
    // nothing while it is null.
    private var renderInfo: RenderInfo? = null
    // Holds only the latest load; each requestData cancels the previous one.
    private var loadJob: Job? = null
    private var source: GeoJsonSource? = null
    private val handler = MainHandler(this)
    private val iconCache = IconCache()
    // Image ids currently added to the style, so renderTask can drop unused images and skip
    // re-adding existing ones.
    private val visibleIds = mutableSetOf<String>()

    private var infoWindow: InfoWindowHandle? = null
    var selectedId: String? = null
    // Set to ZOOM on selection; zooming the camera below it closes the info window.
    private var minZoom = 0.0
    // Written by buildRenderData on the IO dispatcher and read on the main thread. Entries are
    // replaced but only cleared on attach and detach, so a selected station stays resolvable after
    // it leaves the rendered area.
    private val stations = ConcurrentHashMap<String, MobilityStation>()

    override fun getTrackedIds() = listOf("x-layer-mobility-station-icons")

    override fun onAttach(info: AttachInfo) {
        source = GeoJsonSource("x-data-mobility-stations")
        info.style.addSource(source!!)

        stations.clear()
        visibleIds.clear()

        val symbolLayer = SymbolLayer("x-layer-mobility-station-icons", "x-data-mobility-stations")
        // Icons are drawn only from zoom 14 up, matching ZOOM, below which fetchStations returns
        // no stations anyway.
        symbolLayer.setFilter(
            gte(
                zoom(),
                literal(14f)
            )
        )
        // A zero-length opacity transition makes icons appear at once instead of fading in after
        // each reload.
        symbolLayer.setIconOpacityTransition(TransitionOptions(0, 0, false))
        // iconImage reads each feature's "icon" property. The overlap and placement flags keep
        // every station drawn even where icons crowd.
        symbolLayer.setProperties(
            PropertyValue("icon-optional", false),
            iconAllowOverlap(true),
            iconIgnorePlacement(true),
            textAllowOverlap(true),
            textIgnorePlacement(true),
            iconImage(get("icon")),
            iconAnchor("center"),
            iconRotationAlignment("viewport"),
        )
        info.style.addLayer(symbolLayer)
    }

    override fun onDetach(info: AttachInfo) {
        handler.removeMessages(MSG_REQUEST_DATA)
        // The layer and source are removed only when the style reports itself fully loaded.
        if (info.style.isFullyLoaded) {
            info.style.removeLayer("x-layer-mobility-station-icons")
            info.style.removeSource("x-data-mobility-stations")
        }
        source = null
        stations.clear()
        visibleIds.clear()
        iconCache.cache.evictAll()
        infoWindow = null
    }

    override fun onStart(info: AttachInfo) {
        // onStop removed the pending selection message, so the once-per-second refresh is
        // restarted here when a window is open.
        requestData()
        if (infoWindow != null) {
            updateSelection()
        }
    }

    override fun onStop(info: AttachInfo) {
        // Stops pending reloads and info-window updates while stopped; a load job already running
        // is not cancelled here.
        handler.removeMessages(MSG_REQUEST_DATA)
        handler.removeMessages(MSG_UPDATE_SELECTION)
    }

    override fun onCameraUpdate(info: AttachInfo) {
        if (!visible)
            return

        refreshIfNeeded()

        infoWindow?.let { infoWindow ->
            if (info.map.cameraPosition.zoom < minZoom) {
                infoWindow.close()
                handler.removeMessages(MSG_UPDATE_SELECTION)
                this.infoWindow = null
            }
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_REQUEST_DATA -> requestData()
            MSG_UPDATE_SELECTION -> updateSelection()
        }
    }

    override fun handleTap(feature: Feature): Boolean {
        Analytics.logUiInteraction("marker_click", "mobility-station")
        // The "eid" property and the point geometry come from buildRenderData; ownsFeature routes
        // only such features here.
        selectStation(feature.getStringProperty("eid")!!, feature.geometry()!!)
        return true
    }

    override fun ownsFeature(feature: Feature): Boolean {
        // Features built by buildRenderData carry this marker value, which tells this layer's
        // features apart from others.
        return feature.getStringProperty("magic") == "ze828k"
    }

    private fun requestData() {
        // Bounds, zoom and visibility are captured on the main thread, so the background task
        // works on a fixed snapshot.
        val info = attachment ?: return
        val bounds = Bounds.fromBounds(info.visibleBounds, 1.5, 0.005)
        val zoom = info.camera.zoom
        val visible = visible
        enable()
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            renderTask(visible, zoom, bounds)
        }
    }

    override fun refresh() {
        refreshIfNeeded()
    }

    // Returns true when it started a reload. Reloads on a visibility change, on crossing ZOOM in
    // either direction, or when at or above ZOOM and isOutside holds for the rendered bounds.
    // Example: rendered at 13.5, now 14.2, so renderZoom < 14 and mapZoom >= 14 gives a reload;
    // from 15 to 16 only the bounds check applies.
    private fun refreshIfNeeded(): Boolean {
        val attachment = attachment ?: return false
        val renderInfo = renderInfo ?: return false
        val mapBounds = attachment.map.projection.visibleRegion.latLngBounds
        val mapZoom = attachment.map.cameraPosition.zoom
        val refresh = (renderInfo.visible != visible) || run {
            val renderZoom = renderInfo.zoom
            when {
                mapZoom > renderZoom -> renderZoom < ZOOM && mapZoom >= ZOOM
                mapZoom < renderZoom -> renderZoom >= ZOOM && mapZoom < ZOOM
                else -> false
            }
        } || (mapZoom >= ZOOM && renderInfo.bounds.isOutside(mapBounds))
        if (refresh) {
            // Clearing renderInfo blocks further refresh checks until this load lands, which
            // avoids queuing duplicate loads during a camera move.
            this.renderInfo = null
            requestData()
            return true
        }
        return false
    }

    // Rebuilds the window content from the latest station data and reschedules itself every 1000
    // ms. The loop ends when the layer is stopped, the window or selection is gone, or the station
    // is not in the map.
    private fun updateSelection() {
        if (!started)
            return
        val infoWindow = infoWindow ?: return
        val selectedId = selectedId ?: return
        val station = stations[selectedId] ?: return
        infoWindow.setContent { createStationView(it.context, it, station) }
        val geometry = Point.fromLngLat(station.longitude, station.latitude)
        infoWindow.setLocation(geometry)
        handler.sendEmptyMessageDelayed(MSG_UPDATE_SELECTION, 1000)
    }

    private suspend fun renderTask(visible: Boolean, zoom: Double, bounds: Bounds) {
        val result = buildRenderData(visible, zoom, bounds) ?: return
        withContext(Dispatchers.Main) {
            source?.setGeoJson(result.data.features)
            attachment?.style?.run {
                (visibleIds - result.data.icons.keys).forEach { removeImage(it); visibleIds.remove(it) }
                for ((id, bitmap) in result.data.icons) if (visibleIds.add(id)) addImage(id, bitmap)
            }
            renderInfo = result.info
            // Pairs with the enable() call in requestData.
            disable()
        }
    }

    private suspend fun buildRenderData(visible: Boolean, zoom: Double, bounds: Bounds): RenderResult? {
        // Returns null when detached or when the fetch fails; renderTask then leaves the map as it
        // is.
        val context = attachment?.context ?: return null
        val features = mutableListOf<Feature>()
        val icons = mutableMapOf<String, Bitmap>()

        val data = fetchStations(bounds, zoom, visible) ?: return null

        for (station in data.stations) {
            stations[station.id] = station

            // Only an exact count of 0 marks the station as empty; an unknown (null) count and
            // positive counts do not.
            val noAvailability = when (station.vehiclesAvailable) {
                0 -> true
                null -> false
                else -> false
            }

            val key = MobilityStationIconInfo(station.brand, noAvailability, station.vehiclesAvailable)
            // The id encodes brand, empty flag and count, e.g. brand "b" with 3 vehicles gives
            // "b:0:3", so each distinct look gets its own style image.
            val iconId = IconKeys.make("mobility-station-", "${station.brand}:${if (noAvailability) "1" else "0"}:${station.vehiclesAvailable}")

            var bitmap = iconCache.cache[key]
            if (bitmap == null) {
                val density = context.resources.displayMetrics.density
                // Worked sizes at density 2: iconSize 56 px, badgeRadius 12 px, text size 14 px.
                // The spot centre is (27, 27) and the badge centre is (56 - 12 - 1, 12 + 1) = (43,
                // 13).
                val iconSize = (28 * density).roundToInt()
                val badgeSize = 6 * density
                val badgeRadius = badgeSize.roundToInt()
                val badgeTextSize = (7 * density).roundToInt().toFloat()
                val spotCx = iconSize / 2f - 1f
                val spotCy = iconSize / 2f - 1f
                // Badge sits in the top-right corner of the icon
                val badgeCx = iconSize - badgeRadius - 1
                val badgeCy = badgeRadius + 1

                bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                val icon = ContextCompat.getDrawable(context, iconFor(station.brand, noAvailability))!!
                // Centres the drawable on the spot, e.g. a 48 px wide drawable gets left edge 27 -
                // 24 = 3.
                val iconCx = (spotCx - icon.intrinsicWidth / 2f).roundToInt()
                val iconCy = (spotCy - icon.intrinsicHeight / 2f).roundToInt()
                icon.setBounds(iconCx, iconCy, iconCx + icon.intrinsicWidth, iconCy + icon.intrinsicHeight)
                icon.draw(canvas)

                // The badge is drawn for any known count, including 0; stations with an unknown
                // count get no badge.
                if (station.vehiclesAvailable != null) {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.style = Paint.Style.FILL
                    paint.color = Color.WHITE
                    val spotRadius = badgeRadius.toFloat()
                    val spotPath = Path().also {
                        it.addCircle(badgeCx.toFloat(), badgeCy.toFloat(), spotRadius, Path.Direction.CCW)
                    }
                    canvas.drawPath(spotPath, paint)

                    paint.style = Paint.Style.STROKE
                    // A nearly opaque black outline is drawn over the white fill, along the same
                    // circle path.
                    paint.color = 0xf0000000.toInt()
                    paint.strokeWidth = 0.5f * density
                    canvas.drawPath(spotPath, paint)

                    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                    textPaint.color = Color.BLACK
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.textSize = badgeTextSize
                    // ascent is negative and descent is positive, so subtracting half their sum
                    // moves the baseline to centre the digits vertically on badgeCy.
                    val textY = (badgeCy - (textPaint.descent() + textPaint.ascent()) / 2f).roundToInt().toFloat()
                    canvas.drawText(station.vehiclesAvailable.toString(), badgeCx.toFloat(), textY, textPaint)
                }
                iconCache.cache.put(key, bitmap)
            }
            icons[iconId] = bitmap

            // The feature id is the station id; the properties carry the ownership marker, the
            // station id for taps and the image id.
            features += Feature.fromGeometry(
                Point.fromLngLat(station.longitude, station.latitude),
                JsonObject().apply {
                    add("magic", JsonPrimitive("ze828k"))
                    add("eid", JsonPrimitive(station.id))
                    add("icon", JsonPrimitive(iconId))
                },
                station.id
            )
        }

        return RenderResult(
            RenderData(icons, FeatureCollection.fromFeatures(features)),
            RenderInfo(visible, zoom, bounds),
        )
    }

    private suspend fun fetchStations(bounds: Bounds, zoom: Double, visible: Boolean): DataInfo? {
        // Skipping the network here still yields an empty result, so renderTask clears the
        // rendered features when the layer is hidden or zoomed out.
        if (!visible || zoom < ZOOM) {
            return DataInfo(listOf(), bounds, zoom)
        }

        // Each span is raised to at least this value, e.g. a 0.3 span is sent as 1.0; larger spans
        // are sent unchanged.
        val expand = 1.0
        val request = StationsRequest(
            bounds.centerLat,
            bounds.centerLon,
            bounds.latSpan.coerceAtLeast(expand),
            bounds.lonSpan.coerceAtLeast(expand),
            mode = null
        )

        return when (val result = MobilityApi.fetchStations(request)) {
            is ApiResult.Success -> DataInfo(result.data.items, bounds, zoom)
            is ApiResult.ApiFailure -> null
        }
    }

    private fun selectStation(stationId: String, geometry: Geometry) {
        // Taps on stations not yet in the map are ignored. Any open window is hidden before the
        // new one is shown.
        val station = stations[stationId] ?: return
        selectedId = stationId
        minZoom = ZOOM
        infoWindow = controller.getMapController()?.let { windowManager ->
            windowManager.hide()
            windowManager.show(
                position = geometry,
                clickListener = object : InfoWindowListener {
                    override fun onClick() {
                        Analytics.logUiInteraction("infowindow_click", "mobility-station")
                        val fragment = controller
                        // The interaction is logged once more before binding the action.
                        Analytics.logUiInteraction("infowindow_click", "mobility-station")
                        // Binds a place menu for this station, using the fragment's region id.
                        fragment.bindMapAction(PlaceMenuPresenter(fragment, fragment.mapArguments.regionId, station))
                    }
                },
                options = InfoWindowOptions(
                    offset = 18f,
                    allowOverlap = true
                ),
                content = { createStationView(it.context, it, station) },
            )
        }
        // If no map controller was available, infoWindow is null and the first updateSelection
        // call returns without rescheduling.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_SELECTION, 1000)
    }

    companion object {
        /**
         * Zoom threshold for fetching and refreshing; it matches the literal 14 in the layer
         * filter.
         */
        private const val ZOOM = 14.0

        /**
         * Message codes handled in handleMessage; each is also removed by code in onStop, onDetach
         * or onCameraUpdate.
         */
        private const val MSG_REQUEST_DATA = 1
        private const val MSG_UPDATE_SELECTION = 2
    }
}
