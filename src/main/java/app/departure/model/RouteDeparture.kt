package app.departure.model

import app.transit.data.Departure
import transit.model.RouteLine
import transit.model.Stop

/**
 * One row of a nearby stop card: the departures of one route line towards one headsign, in the
 * order they came. [stop] is where the first of them leaves from; tapping the row opens it.
 */
class RouteDeparture(val stop: Stop, val routeLine: RouteLine, val headsign: String?) {
    /**
     * Starts empty; the caller appends the departures after construction.
     */
    val departures: MutableList<Departure> = ArrayList()
}
