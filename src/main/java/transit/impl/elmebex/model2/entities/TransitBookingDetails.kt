package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Booking details for a given transit stop if required for a given trip
 *
 * @property link [TransitSimpleLink] details to book the trip.
 */
@JsonClass(generateAdapter = true)
data class TransitBookingDetails(
    @Json(name = "link") val link: TransitSimpleLink? = null
)
