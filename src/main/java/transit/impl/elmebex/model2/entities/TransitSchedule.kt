/*
 * Top-level schedule response: a required list of per-route schedules, with optional alert ids and
 * booking details that default to null.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitSchedule(
    @Json(name = "alertIds") val alertIds: List<String>? = null,
    @Json(name = "schedules") val schedules: List<TransitScheduleRoute>,
    @Json(
        name = "bookingDetails"
    ) val bookingDetails: TransitBookingDetails? = null
)
