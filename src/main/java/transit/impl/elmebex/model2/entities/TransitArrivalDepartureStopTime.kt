package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents an arrival or departure at a given stop (see [stopId]) for service defined
 * by a trip and service date.
 *
 * @property stopId stop id or null
 * @property stopHeadsign The trip headsign override for this particular stop time or null if there's no override
 * @property scheduledArrivalTime Scheduled arrival time.
 * @property scheduledDepartureTime scheduled departure time.
 * @property predictedArrivalTime Predicted arrival time.
 * @property predictedDepartureTime Predicted departure time.
 * @property firstDoorBoarding whether or not boarding is only allowed at the first door of the vehicle.
 * @property suffix Optional suffix for this stop time.
 * @property mayRequireBooking Whether the trip may require booking
 * @property tripId Trip identifier
 * @property serviceDate The service date of the trip.
 */
@JsonClass(generateAdapter = true)
data class TransitArrivalDepartureStopTime(
    @Json(name = "stopId") val stopId: String? = null,
    @Json(name = "stopHeadsign") val stopHeadsign: String? = null,
    @Json(name = "arrivalTime") val scheduledArrivalTime: Long?,
    @Json(name = "departureTime") val scheduledDepartureTime: Long?,
    @Json(name = "predictedArrivalTime") val predictedArrivalTime: Long?,
    @Json(name = "predictedDepartureTime") val predictedDepartureTime: Long?,
    @Json(name = "firstDoorBoarding") val firstDoorBoarding: Boolean? = null,
    @Json(name = "suffix") val suffix: String? = null,
    @Json(name = "mayRequireBooking") val mayRequireBooking: Boolean? = null,
    @Json(name = "tripId") val tripId: String,
    @Json(name = "serviceDate") val serviceDate: String
)
