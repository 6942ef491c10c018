/*
 * Holds one stop's scheduled and predicted arrival and departure values plus boarding fields, read
 * from and written to JSON by Moshi under each @Json name; the keys "arrivalTime" and
 * "departureTime" fill the scheduled fields.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitStopTime(
    @Json(name = "stopId") val stopId: String? = null,
    @Json(name = "stopHeadsign") val stopHeadsign: String? = null,
    @Json(name = "arrivalTime") val scheduledArrivalTime: Long?,
    @Json(name = "departureTime") val scheduledDepartureTime: Long?,
    @Json(name = "predictedArrivalTime") val predictedArrivalTime: Long?,
    @Json(name = "predictedDepartureTime") val predictedDepartureTime: Long?,
    @Json(name = "firstDoorBoarding") val firstDoorBoarding: Boolean? = null,
    @Json(name = "pickupType") val pickupType: Int?,
    @Json(name = "dropOffType") val dropOffType: Int?,
)
