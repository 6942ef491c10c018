/*
 * Models a rectangle as a center plus half-extents, so each span is the distance from the center
 * to one edge. contains checks inclusively against the full span, while isOutside compares against
 * only 95% of it.
 */
package app.map3

import com.mapbox.mapboxsdk.geometry.LatLngBounds
import kotlin.math.abs

data class Bounds(
    val centerLat: Double,
    val centerLon: Double,
    val latSpan: Double,
    val lonSpan: Double
) {
    fun contains(lat: Double, lon: Double): Boolean {
        return centerLat - latSpan <= lat && lat <= centerLat + latSpan && centerLon - lonSpan <= lon && lon <= centerLon + lonSpan
    }

    fun isOutside(other: LatLngBounds): Boolean {
        // True once any edge of other goes past 95% of the span from the center, before it reaches
        // the actual edge.
        return other.latitudeSouth < 0.95.let { centerLat - latSpan * it } || other.latitudeNorth > 0.95.let { centerLat + latSpan * it } || other.longitudeWest < 0.95.let { centerLon - lonSpan * it } || other.longitudeEast > 0.95.let { centerLon + lonSpan * it }
    }

    companion object {

        /**
         * Gets the bounds in which we load data.
         */
        fun fromBounds(bounds: LatLngBounds, spanFactor: Double, minSpan: Double): Bounds {
            // With southwest (47.0, 19.0), northeast (47.2, 19.4), spanFactor 2 and minSpan 0.05,
            // the center is (47.1, 19.2), latSpan is 0.2 and lonSpan is 0.4.
            val centerLat = ((bounds.northEast.latitude + bounds.southWest.latitude) / 2.0)
            val centerLon = ((bounds.northEast.longitude + bounds.southWest.longitude) / 2.0)
            var latSpan = bounds.northEast.latitude - bounds.southWest.latitude
            latSpan = (abs(latSpan) / 2.0) * spanFactor
            var lonSpan = bounds.northEast.longitude - bounds.southWest.longitude
            lonSpan = (abs(lonSpan) / 2.0) * spanFactor

            if (latSpan < minSpan) latSpan = minSpan
            if (lonSpan < minSpan) lonSpan = minSpan

            return Bounds(centerLat, centerLon, latSpan, lonSpan)
        }
    }
}
