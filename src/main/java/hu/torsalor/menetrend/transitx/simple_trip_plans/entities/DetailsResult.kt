package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The details.json answer: the summary answer's envelope around one result, the planned
 * itinerary or the planner's error. Every field has a default, so an empty JSON object yields
 * version 1 and success false.
 */
@JsonClass(generateAdapter = true)
public data class DetailsResult(
    @Json(name = "version")
    public val version: Int = 1,
    @Json(name = "success")
    public val success: Boolean = false,
    @Json(name = "message")
    public val message: String? = null,
    @Json(name = "currentTime")
    public val currentTime: Long = 0,
    @Json(name = "result")
    public val result: TripPlanDetails? = null,
)
