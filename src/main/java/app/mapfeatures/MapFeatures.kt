package app.mapfeatures

import android.content.Context
import android.graphics.RectF
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * Map taps hit small symbols, so a tap counts for a feature drawn within a square of
 * [radiusDp] around the tapped point rather than exactly under it.
 */
object MapFeatures {

    /** The first feature of [layerIds] rendered near [point], or null when none is. */
    @JvmStatic
    fun queryRenderedFeature(map: MapboxMap, context: Context, point: LatLng, radiusDp: Int, vararg layerIds: String): Feature? {
        val screenPoint = map.projection.toScreenLocation(point)
        // Converts dp to screen pixels. For example, 12 dp at density 2.0 is 24 px each way, a 48
        // px square.
        val radius = radiusDp * context.resources.displayMetrics.density
        val box = RectF(screenPoint.x - radius, screenPoint.y - radius, screenPoint.x + radius, screenPoint.y + radius)
        // Only the first hit counts, whatever the map returns first among several.
        return map.queryRenderedFeatures(box, *layerIds).firstOrNull()
    }
}
