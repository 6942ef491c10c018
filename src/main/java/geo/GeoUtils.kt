package geo

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Boxes on the Google map: the stops layer places markers only inside the visible area grown by a
 * margin, so markers just off screen are already there when the map is dragged a little.
 */
object GeoUtils {

    /**
     * The box from (minLatitude, minLongitude) to (maxLatitude, maxLongitude) grown about its
     * centre by factor on both axes: a factor of 1.25 adds an eighth of the height above and below.
     */
    @JvmStatic
    fun scaledBox(minLatitude: Double, minLongitude: Double, maxLatitude: Double, maxLongitude: Double, factor: Double): LatLngBounds {
        // Example: a height of 0.2° with factor 1.25 gives a margin of 0.025° on each side. A
        // factor of 1 keeps the box, and a factor below 1 shrinks it.
        val latitudeMargin = (maxLatitude - minLatitude) * (factor - 1.0) / 2.0
        val longitudeMargin = (maxLongitude - minLongitude) * (factor - 1.0) / 2.0
        // The grown corners are passed to LatLng without any range check of their own.
        return LatLngBounds(
            LatLng(minLatitude - latitudeMargin, minLongitude - longitudeMargin),
            LatLng(maxLatitude + latitudeMargin, maxLongitude + longitudeMargin)
        )
    }

    /**
     * Whether the point lies in box; the edges count as inside.
     */
    @JvmStatic
    fun contains(box: LatLngBounds, latitude: Double, longitude: Double): Boolean =
        box.contains(LatLng(latitude, longitude))
}
