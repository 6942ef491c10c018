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
}
