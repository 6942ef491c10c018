package geometry

import hu.torsalor.menetrend.config.entities.common.LatLngBounds
import transit.model.Location

/**
 * Whether a location lies in a region's service area, so the map screens start at the user's own
 * position only inside the region and at the region's map position otherwise.
 */
object RegionChecks {

    /**
     * The edges count as inside, as the service area's bounds include them.
     */
    @JvmStatic
    fun contains(bounds: LatLngBounds, location: Location): Boolean =
        location.latitude >= bounds.minLatitude && location.latitude <= bounds.maxLatitude &&
            location.longitude >= bounds.minLongitude && location.longitude <= bounds.maxLongitude
}
