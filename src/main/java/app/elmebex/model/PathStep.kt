package app.elmebex.model

import app.transit.data.RouteStep
import app.transit.simple.FareInfo
import app.transit.types.Direction
import app.transit.types.PickupMode
import kotlinx.parcelize.Parcelize
import transit.model.Place
import transit.model.Stop

/**
 * A stop (or a place the local database does not know) on a trip or leg the online API answered:
 * the online counterpart of NativePathStep. Times are in milliseconds; [time] is the arrival.
 * Arrival and departure are realtime apiece, as the API predicts them apiece.
 */
@Parcelize
class PathStep(
    override val place: Place,
    val time: Long,
    override val departureTime: Long,
    val isArrivalRealtime: Boolean,
    val isDepartureRealtime: Boolean,
    override val mode: PickupMode,
    override val arrangement: Direction?,
    override val tripStop: FareInfo?,
) : RouteStep {

    /**
     * Null when the step is at a bare place.
     */
    override val stop: Stop? get() = place as? Stop

    /**
     * The arrival is exposed under the name the interface uses.
     */
    override val arrivalTime: Long get() = time

    /** A step at a stop of the timetable, not at a bare place. */
    override val isTransit: Boolean get() = place is Stop

    /**
     * One predicted end is enough: a predicted departure with a scheduled arrival still counts as
     * realtime.
     */
    override val isRealtime: Boolean get() = isArrivalRealtime || isDepartureRealtime
}
