/*
 * Draws route paths, their labels and their stops for a RouteMapFragment. onAttach adds three
 * GeoJSON sources and four style layers over them, then calls renderPaths, which cancels the
 * previous job and launches a PathsRenderPass on the default dispatcher with a snapshot of paths,
 * showCaptions and camera zoom. Once lastRenderInfo is set, camera updates and refresh() compare
 * it with the current state and render again when paths or captions change or the zoom crosses 12.
 * Tapping a stop feature opens an info window for its transit stop or place, which closes when the
 * camera zooms out below that stop's zoom. onDetach removes the style objects and clears
 * per-attachment state.
 */
package app.map3

import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import analytics.Analytics
import android.graphics.BitmapFactory
import app.actions2.AnnouncementOrStopHandler
import app.api.DateFormatUtils
import app.infowindow.InfoWindowHandle
import app.infowindow.InfoWindowListener
import app.infowindow.InfoWindowOptions
import app.map.RouteMapFragment
import app.mapstyle.MapStyleUtils
import geo.PlaceUtils
import app.transit.data.RouteSegment
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import transit.model.PathInfo
import transit.model.Place
import transit.model.Stop
import java.util.Date
import hu.torsalor.menetrend.R

/**
 * Renders [PathInfo] paths and their stops on the map.
 */
class RoutePathsLayer(controller: RouteMapFragment) : MapLayer(controller) {
    /**
     * Pairs a label key with the route leg segment it belongs to.
     */
    data class RouteLabelRenderData(
        val key: String,
        val segment: RouteSegment.RouteLegSegment,
    )

    /**
     * Feature collections for the paths, path labels and stops sources, plus the label entries.
     */
    data class RenderData(
        val pathFeatures: FeatureCollection,
        val pathLabelFeatures: FeatureCollection,
        val stopFeatures: FeatureCollection,
        val pathLabelRenders: ArrayList<RouteLabelRenderData>,
    )

    /**
     * The inputs of a finished render; refreshIfNeeded compares them with the current paths,
     * showCaptions and camera zoom.
     */
    data class RenderInfo(
        val paths: List<PathInfo>?,
        val showCaptions: Boolean,
        val zoom: Double,
    )

    /**
     * While null, camera updates do nothing and taps open no info window.
     */
    var paths: List<PathInfo>? = null
    var showCaptions = false
    /**
     * Searched in order by handleTap; the first place PlaceUtils.isSamePlace matches supplies the
     * name and description.
     */
    var places: List<Place> = emptyList()
    /**
     * Zoom level of the last tapped stop, not the camera zoom; the info window closes when the
     * camera goes below it.
     */
    var zoom = 0.0
    var pathsSource: GeoJsonSource? = null
    var labelsSource: GeoJsonSource? = null
    var stopsSource: GeoJsonSource? = null
    /**
     * Extra style image ids, each removed from the style in onDetach.
     */
    val imageIds = LinkedHashSet<String>()

    /**
     * Null means there is no render to compare with, and refreshIfNeeded returns early.
     */
    var lastRenderInfo: RenderInfo? = null
    /**
     * Only the newest render job is kept; renderPaths cancels the previous one before launching.
     */
    var renderJob: Job? = null
    /**
     * Handle of the open info window, or null; reset whenever the window is closed or cannot be
     * shown.
     */
    var infoWindow: InfoWindowHandle? = null

    /**
     * Sources are added before the layers that refer to their ids.
     */
    override fun onAttach(attachInfo: MapLayer.AttachInfo) {
        val src1 = GeoJsonSource("x-data-paths-lines")
        attachInfo.style.addSource(src1)
        pathsSource = src1

        val src2 = GeoJsonSource("x-data-paths-line-labels")
        attachInfo.style.addSource(src2)
        labelsSource = src2

        val src3 = GeoJsonSource("x-data-paths-stops")
        attachInfo.style.addSource(src3)
        stopsSource = src3

        imageIds.clear()

        val map = attachInfo.style
        // Added directly because the stops layer's icon match refers to "large-stop-end".
        map.addImage(
            "large-stop-end",
            BitmapFactory.decodeResource(attachInfo.context.resources, R.drawable.ic_stop_end)
        )

        // Route path outline.
        run {
            // A translucent black casing whose gap width equals the main line's width, so it shows
            // as thin edges on both sides of the colored line; at zoom 14 the edges are 0.3 wide
            // around a 3-wide gap.
            val layer = LineLayer("x-layer-paths-casing", "x-data-paths-lines")
            layer.setProperties(
                PaintPropertyValue("line-color", Expression.rgba(0, 0, 0, 0.35)),
                LayoutPropertyValue("line-cap", "round"),
                PaintPropertyValue("line-width", Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(12f, 0.1f), Expression.stop(16f, 0.5f))),
                PaintPropertyValue("line-gap-width", Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(12f, 2f), Expression.stop(16f, 4f)))
            )
            MapStyleUtils.addLayer(map, layer)
        }

        // Route path line.
        run {
            // Colour comes from each feature's "c" property, converted with to-color.
            val layer = LineLayer("x-layer-paths-line", "x-data-paths-lines")
            layer.setProperties(
                PaintPropertyValue("line-color", Expression.toColor(Expression.get("c"))),
                LayoutPropertyValue("line-cap", "round"),
                PaintPropertyValue("line-width", Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(12f, 2f), Expression.stop(16f, 4f)))
            )
            MapStyleUtils.addLayer(map, layer)
        }

        // Route path labels.
        run {
            // Overlap is allowed and placement ignored so labels are never dropped in collisions;
            // viewport rotation alignment keeps them upright, and icon size grows from 0.6 at zoom
            // 8 to 1 at zoom 15.
            val layer = SymbolLayer("x-layer-paths-labels", "x-data-paths-line-labels").apply {
                setProperties(
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.iconAnchor("center"),
                    PropertyFactory.iconImage(Expression.get("icon")),
                    PropertyFactory.iconAnchor("center"),
                    PropertyFactory.iconRotationAlignment("viewport"),
                    LayoutPropertyValue("icon-size", Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(8f, 0.6f), Expression.stop(11f, 0.66f), Expression.stop(13f, 0.9f), Expression.stop(15f, 1f)))
                )
            }
            map.addLayer(layer)
        }

        // Route stops.
        run {
            val layer = SymbolLayer("x-layer-paths-stops", "x-data-paths-stops").apply {
                // A stop with z 13 is hidden at zoom 12.9 and shown from zoom 13.
                setFilter(Expression.lte(Expression.get("z"), Expression.zoom())) // Only show a stop once zoomed in to its zoom level.
                // When "o" is -1, dot icons are used ("large" gives "large-stop-dot", "end" gives
                // "large-stop-end", anything else "stop-dot") without rotation; otherwise
                // "large-stop", "large-stop-end" or "stop" is rotated by "o" degrees with the map,
                // so o = 90 with icon "large" draws "large-stop" turned 90 degrees.
                setProperties(
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.iconAnchor("center"),
                    PropertyFactory.iconImage(Expression.match(Expression.get("o"), Expression.literal(-1), Expression.match(Expression.get("icon"), Expression.literal("large"), Expression.literal("large-stop-dot"), Expression.literal("end"), Expression.literal("large-stop-end"), Expression.literal("stop-dot")), Expression.match(Expression.get("icon"), Expression.literal("large"), Expression.literal("large-stop"), Expression.literal("end"), Expression.literal("large-stop-end"), Expression.literal("stop")))),
                    LayoutPropertyValue("icon-size", Expression.interpolate(Expression.linear(), Expression.zoom(), Expression.stop(8f, 0.4f), Expression.stop(11f, 0.5f), Expression.stop(13f, 0.75f), Expression.stop(15f, 1f))),
                    PropertyFactory.iconRotationAlignment("map"),
                    LayoutPropertyValue("icon-rotate", Expression.match(Expression.get("o"), Expression.literal(-1), Expression.literal(0), Expression.get("o")))
                )
            }
            map.addLayer(layer)
        }
        // Fills the new sources with the current paths.
        renderPaths()
    }

    /**
     * Only the stops layer id is listed; the path, casing and label layers are not.
     */
    override fun getTrackedIds(): List<String> {
        return listOf("x-layer-paths-stops")
    }

    /**
     * Style objects are removed only from a fully loaded style, but local state is cleared either
     * way.
     */
    override fun onDetach(attachInfo: MapLayer.AttachInfo) {
        val map = attachInfo.style
        val style = map.isFullyLoaded

        if (style) {
            map.removeLayer("x-layer-paths-casing")
            map.removeLayer("x-layer-paths-line")
            map.removeLayer("x-layer-paths-labels")
            map.removeLayer("x-layer-paths-stops")

            map.removeSource("x-data-paths-lines")
            map.removeSource("x-data-paths-line-labels")
            map.removeSource("x-data-paths-stops")

            map.removeImage("large-stop-end")
            for (it in imageIds) {
                map.removeImage(it)
            }
        }

        imageIds.clear()

        infoWindow = null
        pathsSource = null
        // With lastRenderInfo cleared, refreshIfNeeded does nothing until a new render records its
        // inputs.
        lastRenderInfo = null
    }

    override fun onCameraUpdate(attachInfo: MapLayer.AttachInfo) {
        if (paths == null) {
            return
        }

        refreshIfNeeded()

        // Hide the info window if zooming out.
        if (infoWindow != null) {
            // With a tapped stop's z of 14, a camera zoom of 13.5 closes the window, while zooming
            // in keeps it open.
            val zoom = attachInfo.map.cameraPosition.zoom
            if (zoom < this.zoom) {
                infoWindow?.close()
                infoWindow = null
            }
        }
    }

    /**
     * Features carrying this marker value in "magic" belong to this layer.
     */
    override fun ownsFeature(feature: Feature): Boolean {
        return feature.getStringProperty("magic") == "jxc784"
    }

    /**
     * Reads the path, segment and leg indices from i1, i2 and i3; out-of-range indices open no
     * window, but the tap is always reported as handled.
     */
    override fun handleTap(feature: Feature): Boolean {
        Analytics.logUiInteraction("marker_click", "stop")

        val pathIndex = feature.getNumberProperty("i1").toInt()
        val segIndex = feature.getNumberProperty("i2").toInt()
        val stopIndex = feature.getNumberProperty("i3").toInt()

        val paths = paths
        if (paths != null) {
            val path = paths.getOrNull(pathIndex)
            if (path != null) {
                val segment = path.getSegments().getOrNull(segIndex)
                if (segment == null) {
                    return true
                }

                val routeStep = segment.legs.getOrNull(stopIndex)
                if (routeStep == null) {
                    return true
                }

                // The transit stop of the route stop, if any.
                val stop: Stop? = routeStep.stop

                // Try to match the route stop to a route place (for names and descriptions).
                var routePlace: Place? = null
                for (place in places) {
                    if (PlaceUtils.isSamePlace(place, routeStep.place)) {
                        routePlace = place
                        break
                    }
                }

                // Falls back to the route step's own place name when no place matches.
                val name = routePlace?.name ?: routeStep.place.name

                // The stop caption.
                val caption = StringBuilder()
                // Only a positive departure time is shown; with both parts present the caption
                // reads time, " - ", then description, and with only one there is no separator.
                if (routeStep.departureTime > 0) {
                    caption.append(DateFormatUtils.formatTime(Date(routeStep.departureTime)))
                }

                // The part of the caption is from a combination of the stop + place.
                val description = stop?.combinedDescription ?: routePlace?.description
                if (!description.isNullOrEmpty()) {
                    if (!caption.isEmpty()) {
                        caption.append(" - ")
                    }
                    caption.append(description)
                }
                val captionString = caption.toString()

                // The info window is hidden when zooming out below this zoom level.
                zoom = feature.getNumberProperty("z").toDouble()

                // A transit stop gets a custom view built by AnnouncementOrStopHandler; otherwise
                // a plain name and caption window is shown. Either branch yields null without a
                // map controller, which clears infoWindow.
                infoWindow = if (stop != null) {
                    // Show the info window for the stop (or station).
                    val mapController = controller.getMapController()
                    if (mapController != null) {
                        val geometry = feature.geometry()!!
                        val listener = object : InfoWindowListener {
                            override fun onClick() {
                                Analytics.logUiInteraction("infowindow_click", "stop")
                                controller.onStopInfoWindowClick(stop)
                            }
                        }
                        val style = InfoWindowOptions(12f, true)
                        val handler = AnnouncementOrStopHandler(stop, 1, captionString)
                        // Hides the current window before showing the stop window; the place
                        // branch does not call hide.
                        mapController.hide()
                        mapController.show(geometry, listener, style) { handler.invoke(it) as android.view.View }
                    } else {
                        null
                    }
                } else {
                    // Show the info window for the place.
                    val mapController = controller.getMapController()
                    if (mapController != null) {
                        mapController.show(feature.geometry()!!, name, captionString, object : InfoWindowListener {
                            override fun onClick() {
                                Analytics.onInfoWindowClick("other")
                            }
                        }, InfoWindowOptions(12f, true))
                    } else {
                        null
                    }
                }
            }
        }
        return true
    }

    /**
     * Renders the paths on the map.
     */
    private fun renderPaths() {
        // Without an attachment, no render starts.
        val attachInfo = attachment ?: return

        // Values are captured before launch so the background pass works on one consistent
        // snapshot even if the fields change.
        val zoom = attachInfo.camera.zoom
        val paths = paths
        val showLabels = showCaptions

        // enable() is called before the job is launched.
        enable()
        renderJob?.cancel()
        renderJob = GlobalScope.launch(Dispatchers.Default) {
            PathsRenderPass(this@RoutePathsLayer, paths, showLabels, zoom).run()
        }
    }

    override fun refresh() = refreshIfNeeded()

    /**
     * Renders again when paths or showCaptions differ from the last render, or when the zoom
     * crosses 12 in either direction; a render at 11.5 followed by zoom 12.2 triggers it, while
     * moving from 12.5 to 14 does not.
     */
    private fun refreshIfNeeded() {
        val attachInfo = attachment ?: return
        val renderInfo = lastRenderInfo ?: return

        val paths = paths
        val showLabels = showCaptions
        val zoom = attachInfo.map.cameraPosition.zoom

        // Paths lists are compared with equals, not by identity.
        if (renderInfo.paths != paths || renderInfo.showCaptions != showLabels) {
            // Render info doesn't match - update.
            lastRenderInfo = null
            renderPaths()
        } else {
            // Check zoom levels.
            if (zoom > renderInfo.zoom) {
                // We're getting closer.
                if (renderInfo.zoom < 12.0 && zoom >= 12.0) {
                    lastRenderInfo = null
                    renderPaths()
                }
            } else if (zoom < renderInfo.zoom) {
                // We're getting further away.
                if (renderInfo.zoom >= 12.0 && zoom < 12.0) {
                    lastRenderInfo = null
                    renderPaths()
                }
            }
        }
    }
}
