package hu.torsalor.menetrend.helpers.transit

import enums.LineType
import transit.impl.vegas.Database
import transit.model.RouteLine
import transit.model.Stop

/**
 * The destinations that a route favorite's lines reach from its stop, for the favorite's title
 * ("stop ▶ A, B"). A destination is the name of an active line that passes the stop; it is marked
 * when every line to it is an unusual or depot run. Marked ones are left out of the title when a
 * regular destination exists, so a late depot run does not crowd the usual ones.
 */
object RouteDestinations {
    class Destination(val marked: Boolean)

    /** Destinations by name, in line order; excludeMarked is set when any of them is unmarked. */
    class Result(val destinations: Map<String, Destination>, val excludeMarked: Boolean)

    /** A null stop (no longer in the database) leaves every line in. */
    @JvmStatic
    fun collect(database: Database, lines: Array<RouteLine>, stop: Stop?): Result {
        /**
         * Insertion order is kept, so destinations appear in the title in the order their first
         * line came.
         */
        val destinations = LinkedHashMap<String, Destination>()
        for (line in lines) {
            // A line that does not pass the stop adds no destination.
            if (stop != null && !database.isLineGoesThroughStop(line.nativeId, stop.nativeId)) {
                continue
            }
            // Only REFERENCE lines count as regular; every other line type marks its destination.
            val marked = line.lineType() != LineType.REFERENCE
            val known = destinations[line.name]
            // One regular line is enough to unmark its destination.
            if (known == null || (known.marked && !marked)) {
                destinations[line.name] = Destination(marked)
            }
        }
        /**
         * With no lines, or none through the stop, the map is empty and excludeMarked is false.
         */
        return Result(destinations, destinations.values.any { !it.marked })
    }
}
