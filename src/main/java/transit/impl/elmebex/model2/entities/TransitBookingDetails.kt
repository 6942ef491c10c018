package transit.impl.elmebex.model2.entities

import moshi.Json
import moshi.JsonClass

/**
 * Booking details for a given transit stop if required for a given trip
 *
 * @property link [TransitSimpleLink] details to book the trip.
 */
@JsonClass(generateAdapter = true)
data class TransitBookingDetails(
    @Json(name = "link") val link: TransitSimpleLink? = null
)
