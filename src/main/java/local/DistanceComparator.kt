package local

import geo.PlaceUtils
import transit.model.Location

/**
 * Orders locations nearest first from origin, as the stops-near query lists them.
 */
class DistanceComparator(private val origin: Location) : Comparator<Location> {
    /**
     * Equal distances compare as 0, so a stable sort keeps such locations in their input order.
     */
    override fun compare(a: Location, b: Location): Int =
        PlaceUtils.distance(origin, a).compareTo(PlaceUtils.distance(origin, b))
}
