/*
 * Gathers one trip's vehicle, polyline, alert ids, stop times and booking data for Moshi. tripId
 * and stopTimes are non-null with no default, so they must be supplied; the "customFields" key
 * fills customProperties, which is an empty list when absent.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTripDetails(
    @Json(name = "tripId") val tripId: String,
    @Json(name = "serviceDate") val serviceDate: String? = null,
    @Json(name = "vehicle") val vehicle: TransitVehicle? = null,
    @Json(name = "polyline") val polyline: TransitPolyline? = null,
    @Json(name = "alertIds") val alertIds: List<String>? = null,
    @Json(name = "stopTimes") val stopTimes: List<TransitStopTime>,
    @Json(name = "bookingDetails") val bookingDetails: TransitBookingDetails? = null,
    @Json(name = "customFields") val customProperties: List<TransitCustomField> = emptyList(),
)
