package geo

import transit.model.Location

/**
 * Helpers on map points (stops, places, the device's position). A point at 0,0 is one whose
 * coordinates were never set, like the current location before the first fix.
 */
object PlaceUtils {

    /**
     * Whether location holds real coordinates: not null and not the unset 0,0.
     */
    @JvmStatic
    fun isValid(location: Location?): Boolean {
        // A real point at exactly 0,0 also counts as invalid. Either coordinate being non-zero is
        // enough.
        return location != null && (location.latitude != 0.0 || location.longitude != 0.0)
    }

    /**
     * Distance in metres between two points, on the WGS84 ellipsoid.
     */
    @JvmStatic
    fun distance(from: Location, to: Location): Double {
        return distance(from.latitude, from.longitude, to.latitude, to.longitude)
    }

    /**
     * Distance in metres between two coordinate pairs, on the WGS84 ellipsoid.
     */
    @JvmStatic
    fun distance(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Double {
        val results = FloatArray(1)
        android.location.Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results)
        // distanceBetween returns a float, so the result has float precision.
        return results[0].toDouble()
    }

    /**
     * Initial bearing in degrees east of true north from one point towards the other.
     */
    @JvmStatic
    fun bearingTo(from: Location, to: Location): Float {
        // With two slots, distanceBetween also writes the initial bearing into results[1].
        val results = FloatArray(2)
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return results[1]
    }

    /**
     * Whether both points stand at the same coordinates.
     */
    @JvmStatic
    fun isSamePlace(place: Location, other: Location): Boolean {
        // Exact double comparison: points a rounding error apart count as different.
        return place.latitude == other.latitude && place.longitude == other.longitude
    }

    /**
     * "latitude,longitude" with a dot as decimal separator in any locale, as the trip planning
     * APIs and the iCalendar GEO field take it.
     */
    @JvmStatic
    fun formatCoordinates(location: Location): String {
        // Double's toString ignores the locale. Example: 47.5 and 19.04 give "47.5,19.04". Values
        // below 0.001 print in E notation, so 0.0001 gives "1.0E-4".
        return "${location.latitude},${location.longitude}"
    }

    /**
     * The name shown for a place that has none of its own: its coordinates.
     */
    @JvmStatic
    fun generatedName(location: Location): String {
        return formatCoordinates(location)
    }
}
