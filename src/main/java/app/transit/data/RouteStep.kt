package app.transit.data

import android.os.Parcelable
import app.transit.simple.FareInfo
import app.transit.types.Direction
import app.transit.types.PickupMode
import transit.model.Place
import transit.model.Stop

interface RouteStep : Parcelable {
    val stop: Stop?
    val place: Place
    val arrivalTime: Long
    val departureTime: Long
    /**
     * Nullable, and a null here never matches ARRANGE_BY_PHONE in ItineraryHelper.
     */
    val arrangement: Direction?
    val mode: PickupMode
    val isTransit: Boolean
    val isRealtime: Boolean
    val tripStop: FareInfo?

    /**
     * Whether the vehicle passes this stop without serving it, or the stop's service is called
     * off. Neither the native engine's steps nor the online trip details carry such a mark, so
     * both read false unless a step says otherwise.
     */
    val isSkipped: Boolean get() = false
    val isCancelled: Boolean get() = false
}
