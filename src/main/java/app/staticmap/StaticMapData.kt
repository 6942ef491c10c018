/*
 * Holds a static map's markers, polylines and attributions, and computes the box covering every
 * polyline point and marker. As a data class it compares by contents, so equal maps form equal
 * cache keys.
 */
package app.staticmap

import maps.Attribution
import maps.Marker
import maps.Polyline
import kotlin.math.max
import kotlin.math.min

data class StaticMapData(val markers: ArrayList<Marker>, val polylines: ArrayList<Polyline>, val attributions: List<Attribution>?) {

	fun computeBounds(): BoundingBox {
		if (markers.isEmpty() && polylines.isEmpty()) throw IllegalStateException("Map is empty")

		var initialized = false
		var minLat = 0.0
		var minLon = 0.0
		var maxLat = 0.0
		var maxLon = 0.0

		for (polyline in polylines) {
			var i = 0
			val n = polyline.latitudes.size
			while (i < n) {
				val lat = polyline.latitudes[i]
				val lon = polyline.longitudes[i]
				// The first point seeds all four bounds and later points widen them: (47.5, 19.0)
				// then (47.4, 19.2) gives min (47.4, 19.0) and max (47.5, 19.2).
				if (!initialized) {
					minLat = lat
					maxLat = minLat
					minLon = lon
					maxLon = minLon
					initialized = true
				} else {
					minLat = min(minLat, lat)
					maxLat = max(maxLat, lat)
					minLon = min(minLon, lon)
					maxLon = max(maxLon, lon)
				}
				i++
			}
		}

		for (marker in markers) {
			val lat = marker.latitude
			val lon = marker.longitude
			if (!initialized) {
				minLat = lat
				maxLat = minLat
				minLon = lon
				maxLon = minLon
				initialized = true
			} else {
				minLat = min(minLat, lat)
				maxLat = max(maxLat, lat)
				minLon = min(minLon, lon)
				maxLon = max(maxLon, lon)
			}
		}

		// initialized stays false, with all bounds 0.0, only when there are no markers and every
		// polyline has no points.
		return BoundingBox(initialized, minLat, minLon, maxLat, maxLon)
	}

}
