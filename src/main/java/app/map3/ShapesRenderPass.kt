/*
 * Turns the layer's polylines into a GeoJSON line collection for the current zoom, then applies it
 * on the main thread. When the layer is hidden, the result is an empty collection. Otherwise each
 * polyline whose minimum zoom the camera has reached becomes a LineString feature carrying colour,
 * width and minimum-zoom properties. The minimum zoom of every polyline, whether drawn or not, is
 * collected into the RenderInfo. The hand-off sets the source, stores renderInfo, and then calls
 * disable() and updateForZoom(), in that order.
 */
package app.map3

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun ShapesMapLayer.launchShapesRenderPass(visible: Boolean, zoom: Double) {
    val result = if (!visible) {
        ShapesMapLayer.RenderResult(
            ShapesMapLayer.RenderData(FeatureCollection.fromFeatures(emptyList())),
            ShapesMapLayer.RenderInfo(visible, zoom, emptyList())
        )
    } else {
        val features = mutableListOf<Feature>()
        val zooms = mutableSetOf<Int>()

        for (polyline in scopeLazy.value) {
            // Recorded before the zoom check, so the set holds the thresholds of skipped polylines
            // too.
            zooms += polyline.getMinZoom()

            if (zoom < polyline.getMinZoom()) continue

            val lat = polyline.getYCoordinates()
            val lng = polyline.getXCoordinates()
            // Assumes the latitude and longitude arrays hold the same number of entries.
            val points = MutableList(lat.size) { pi ->
                Point.fromLngLat(lng[pi], lat[pi])
            }

            // Polylines without coordinates are dropped rather than becoming empty LineStrings.
            if (points.isEmpty()) continue

            features += Feature.fromGeometry(
                LineString.fromLngLats(points),
                JsonObject().apply {
                    // Masking keeps only the RGB bytes, so 0xFF336699 becomes "#336699" and alpha
                    // is dropped.
                    add("c", JsonPrimitive("#%06X".format(polyline.getColor() and 0xFFFFFF)))
                    // Width is scaled by three quarters, so a width of 4 is stored as 3.0.
                    add("w", JsonPrimitive(polyline.getWidth() * 0.75))
                    add("z", JsonPrimitive(polyline.getMinZoom()))
                }
            )
        }

        // Converting the set to a list and sorting it gives distinct thresholds in ascending
        // order.
        ShapesMapLayer.RenderResult(
            ShapesMapLayer.RenderData(FeatureCollection.fromFeatures(features)),
            ShapesMapLayer.RenderInfo(visible, zoom, zooms.toList().sorted())
        )
    }

    // NonCancellable lets this block finish once entered, even if the calling job is cancelled.
    withContext(Dispatchers.Main + NonCancellable) {
        if (isAttached) source?.setGeoJson(result.data.features)
        renderInfo = result.info

        disable()
        updateForZoom()
    }
}
