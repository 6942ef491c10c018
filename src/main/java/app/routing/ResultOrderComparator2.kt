package app.routing

import app.transit.data.Departure
import java.util.Comparator

/**
 * Compares two results and returns how they should be ordered.
 */
internal class ResultOrderComparator2 : Comparator<Departure> {
    /**
     * Orders by departure time, earliest first; equal times compare as zero.
     */
    override fun compare(o1: Departure, o2: Departure): Int {
        return compareValues(o1.departureTime, o2.departureTime)
    }
}
