/*
 * Models one leg of an itinerary for Moshi: startTime, endTime, from and to must appear in the
 * JSON, while every other property falls back to zero, false, null or an empty stop list when
 * absent.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTripPlanLeg(
    @Json(name = "startTime") val startTime: Long,
    @Json(name = "endTime") val endTime: Long,
    @Json(name = "departureDelay") val departureDelay: Long = 0,
    @Json(name = "arrivalDelay") val arrivalDelay: Long = 0,
    @Json(name = "realTime") val realTime: Boolean = false,
    @Json(name = "distance") val distance: Double = 0.0,
    @Json(name = "mode") val mode: String? = null,
    @Json(name = "routeId") val routeId: String? = null,
    @Json(name = "tripId") val tripId: String? = null,
    @Json(name = "serviceDate") val serviceDate: String? = null,
    @Json(name = "from") val from: TransitTripPlanStop,
    @Json(name = "to") val to: TransitTripPlanStop,
    @Json(name = "legGeometry") val legGeometry: TransitPolyline? = null,
    @Json(name = "intermediateStops") val intermediateStops: List<TransitTripPlanStop> = emptyList(),

    @Json(name = "vehicle_layout") val vehicleLayout: TransitVehicleLayout? = null,
    @Json(name = "alighting_door") val alightingDoor: TransitTransferDoorInfo? = null,
    @Json(name = "bookingDetails") val bookingDetails: TransitBookingDetails? = null,

    @Json(name = "firstDoorBoarding") val firstDoorBoarding: Boolean? = null
)
