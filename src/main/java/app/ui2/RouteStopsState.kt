package app.ui2

import app.departure.model.RouteDeparture
import app.transit.data.Item

/**
 * What NearbyFragment knows of one listed stop's departures. RouteAdapter reads the fields to draw
 * the stop card: [updateTime] stays 0 until the first answer, so a first load shows the empty
 * view and a later one the spinner.
 */
class RouteStopsState {
    /**
     * Must be set before the card is drawn; reading it earlier throws.
     */
    lateinit var stop: Item

    /** A request for the stop's departures is in flight. */
    @JvmField
    var loading: Boolean = false

    /** The last request failed; the card shows the warning instead of "no vehicles". */
    @JvmField
    var failed: Boolean = false

    /** When the last answer came, in milliseconds since the epoch; 0 for none yet. */
    @JvmField
    var updateTime: Long = 0L

    /**
     * Empty until the first answer, so readers never get null.
     */
    @JvmField
    var routeDepartures: List<RouteDeparture> = ArrayList()
}
