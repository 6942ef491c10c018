/*
 * Turns a list of transit paths into three GeoJSON feature collections (segment lines, route label
 * anchors and stops) and pushes them into a RoutePathsLayer's sources. run does the geometry work
 * on whatever dispatcher calls it. It then switches to the main thread without cancellation to
 * render each route label as a bitmap, swap the style's label images, set the three sources and
 * record the RenderInfo. Labels are built only when showLabels is set and only for route-leg
 * segments, with findMiddlePoint choosing where each label sits.
 */
package app.map3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import colors.ColorUtils
import geo.PlaceUtils
import textspan.TagTextSpan
import app.transit.data.RouteSegment
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import transit.model.PathInfo

internal class PathsRenderPass(private val layer: RoutePathsLayer, private val paths: List<PathInfo>?,
        private val showLabels: Boolean, private val zoom: Double) {

    /**
     * Builds every feature before touching the layer, so the main-thread block only installs
     * finished data.
     */
    suspend fun run() {
        val lineFeatures = arrayListOf<Feature>()
        val labelFeatures = arrayListOf<Feature>()
        val pathLabels = arrayListOf<RoutePathsLayer.RouteLabelRenderData>()
        val showLabels = showLabels
        paths?.forEach { path ->
            path.getSegments().forEach { segment ->
                val geoLats = segment.pathPoints.takeIf { it.isNotEmpty() }?.let { p -> DoubleArray(p.size / 2) { p[it * 2] } }
                val geoLngs = segment.pathPoints.takeIf { it.isNotEmpty() }?.let { p -> DoubleArray(p.size / 2) { p[it * 2 + 1] } }
                // Capacity is a hint only; the shape branch actually adds two more points than
                // geoLats holds.
                val points = ArrayList<Point>(geoLats?.size ?: segment.legs.size)
                if (geoLats != null && geoLngs != null) {
                    // The shape points are framed by the first and last leg places, so the line
                    // starts and ends exactly at the segment's stops.
                    segment.legs.first().place.let {
                        points += Point.fromLngLat(it.longitude, it.latitude)
                    }
                    for (index in geoLats.indices) {
                        points += Point.fromLngLat(geoLngs[index], geoLats[index])
                    }
                    segment.legs.last().place.let {
                        points += Point.fromLngLat(it.longitude, it.latitude)
                    }
                }
                else {
                    // Without shape data the line runs straight from stop to stop.
                    segment.legs.forEach { stop ->
                        points += Point.fromLngLat(stop.place.longitude, stop.place.latitude)
                    }
                }
                val route = segment.takeIf { it is RouteSegment.RouteLegSegment }
                    ?.let { it as RouteSegment.RouteLegSegment }
                // Route legs take the route's color at full alpha; other segments use a fixed
                // fallback color.
                val color = if (route != null) ColorUtils.getRouteColor(route.routeLine.route, 255)
                    else 0xB9999999.toInt()
                val properties = JsonObject().apply {
                    // The mask drops the alpha byte, so the style receives a plain six-digit hex
                    // color.
                    add("c", JsonPrimitive("#%06X".format(color and 0xffffff)))
                    // 0 for route legs, 1 for every other segment
                    add("d", JsonPrimitive(if (route != null) 0 else 1))
                }
                lineFeatures += Feature.fromGeometry(LineString.fromLngLats(points), properties)
                if (showLabels && route != null) {
                    // The label id is keyed by route id, and the same string later names the
                    // bitmap added to the style.
                    val labelId = "path-route-label-${route.routeLine.route.id}"
                    pathLabels += RoutePathsLayer.RouteLabelRenderData(labelId, route)
                    val labelPoint = findMiddlePoint(points)
                    labelFeatures += Feature.fromGeometry(labelPoint, JsonObject().apply {
                        add("icon", JsonPrimitive(labelId))
                    })
                }
            }
        }
        val stopFeatures = arrayListOf<Feature>()
        // A second pass over the same paths, so stop features carry their path, segment and stop
        // indices as i1, i2 and i3.
        paths?.forEachIndexed { pathIndex, path ->
            path.getSegments().forEachIndexed { segIndex, segment ->
                segment.legs.forEachIndexed { stopIndex, stop ->
                    val stopInfo = stop.stop
                    val isFirstStop = stopIndex == 0
                    val isLastStop = stopIndex == segment.legs.size - 1
                    val isFinalStop = segIndex == path.getSegments().size - 1 &&
                        stopIndex == segment.legs.size - 1
                    val props = JsonObject().apply {
                        add("magic", JsonPrimitive("jxc784"))
                        add("i1", JsonPrimitive(pathIndex))
                        add("i2", JsonPrimitive(segIndex))
                        add("i3", JsonPrimitive(stopIndex))
                        // An orientation of -1 is used when there is no stop info or the stop ends
                        // its segment.
                        add("o", JsonPrimitive(if (stopInfo == null || isLastStop) -1
                                else stopInfo.orientation))
                        // Segment endpoints get z 0 and intermediate stops get 12.
                        add("z", JsonPrimitive(if (isFirstStop || isLastStop) 0f else 12f))
                        // The first-stop check wins, so a final segment with a single stop is
                        // marked "large", not "end".
                        add("icon", JsonPrimitive(when {
                                isFirstStop -> "large"
                                isFinalStop -> "end"
                                else -> "normal"
                            }))
                    }
                    // The feature id is the stop id as a string, or null when the leg has no stop
                    // info.
                    stopFeatures += Feature.fromGeometry(
                        Point.fromLngLat(stop.place.longitude, stop.place.latitude),
                        props, stopInfo?.id?.toString())
                }
            }
        }
        val renderData = RoutePathsLayer.RenderData(
            FeatureCollection.fromFeatures(lineFeatures),
            FeatureCollection.fromFeatures(labelFeatures),
            FeatureCollection.fromFeatures(stopFeatures),
            pathLabels)
        val renderInfo = RoutePathsLayer.RenderInfo(paths, showLabels, zoom)
        // NonCancellable lets the source update and the bookkeeping below finish even if the
        // calling coroutine was cancelled after the features were built.
        withContext(Dispatchers.Main + NonCancellable) {
            val attachment = layer.attachment
            val lineSource = layer.pathsSource
            val labelSource = layer.labelsSource
            val stopSource = layer.stopsSource
            // The layer may have been detached while features were computed; the style is only
            // touched when it is still attached and all three sources exist.
            if (layer.isAttached && attachment != null && lineSource != null &&
                    labelSource != null && stopSource != null) {
                val style = attachment.style
                layer.imageIds.let { labelIds ->
                    labelIds.forEach(style::removeImage)
                    renderData.pathLabelRenders.forEach {
                        val context = attachment.context
                        val view = TextView(context).apply {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            text = SpannableStringBuilder().apply {
                                append(it.segment.routeLine.route.name)
                                setSpan(TagTextSpan(context, it.segment.routeLine.route),
                                    length - it.segment.routeLine.route.name.length, length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                append(" ")
                            }
                            // Measuring with UNSPECIFIED lets the TextView take its natural size,
                            // and layout then gives it real width and height for the bitmap.
                            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            layout(0, 0, measuredWidth, measuredHeight)
                        }
                        val bitmap = Bitmap.createBitmap(view.width, view.height,
                            Bitmap.Config.ARGB_8888)
                        Canvas(bitmap).apply {
                            // The view is never attached to a window, so its drawing cache is used
                            // to paint it into the bitmap.
                            view.isDrawingCacheEnabled = true
                            drawBitmap(view.drawingCache, 0f, 0f, null)
                        }
                        labelIds += it.key
                        style.addImage(it.key, bitmap)
                    }
                }
                lineSource.setGeoJson(renderData.pathFeatures)
                labelSource.setGeoJson(renderData.pathLabelFeatures)
                stopSource.setGeoJson(renderData.stopFeatures)
            }

            // This runs whether or not the sources were updated, so lastRenderInfo always reflects
            // the last finished pass.
            layer.lastRenderInfo = renderInfo
            layer.disable()
            layer.refresh()
        }
    }

    // Point halfway along the polyline, measured by distance
    private fun findMiddlePoint(points: List<Point>): Point {
        // An empty list falls back to the 0,0 coordinate, and a single point is its own middle.
        if (points.isEmpty()) {
            return Point.fromLngLat(0.0, 0.0)
        }
        if (points.size == 1) {
            return points.first()
        }
        // First pass sums the great-circle length of every edge between consecutive points.
        var totalDistance = 0.0
        var previousLatitude = 0.0
        var previousLongitude = 0.0
        for (index in points.indices) {
            val point = points[index]
            if (index > 0) {
                totalDistance += PlaceUtils.distance(previousLatitude, previousLongitude,
                    point.latitude(), point.longitude())
            }
            previousLatitude = point.latitude()
            previousLongitude = point.longitude()
        }
        val halfDistance = totalDistance / 2.0
        var cumulativeDistance = 0.0
        var previousDistance = 0.0
        var index = 0
        while (true) {
            if (index >= points.size) {
                throw AssertionError("Unable to find middle point")
            }
            val point = points[index]
            if (index > 0) {
                cumulativeDistance += PlaceUtils.distance(previousLatitude, previousLongitude,
                    point.latitude(), point.longitude())
            }
            // Walks the edges again until the running length reaches half the total, then
            // interpolates inside that edge. With edge lengths 1 and 3, half is 2: the first edge
            // reaches only 1, the second reaches 4, ratio is (4-2)/(4-1)=2/3, giving one third of
            // the way from the third point back toward the second.
            if (cumulativeDistance >= halfDistance) {
                val ratio = (cumulativeDistance - halfDistance) /
                    (cumulativeDistance - previousDistance)
                val latitude = point.latitude() * (1 - ratio) + previousLatitude * ratio
                val longitude = point.longitude() * (1 - ratio) + previousLongitude * ratio
                return Point.fromLngLat(longitude, latitude)
            }
            previousLatitude = point.latitude()
            previousLongitude = point.longitude()
            index++
            previousDistance = cumulativeDistance
        }
    }
}
