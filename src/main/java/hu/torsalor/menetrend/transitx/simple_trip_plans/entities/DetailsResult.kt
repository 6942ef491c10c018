package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The planner's answer to a details request (TripPlannerApi.getDetails): the success flag and the
 * one itinerary or error it carries. Both default, so an empty object reads as a failure with no
 * result, which the itinerary screen shows as a network error.
 */
@JsonClass(generateAdapter = true)
data class DetailsResult(
    @Json(name = "success")
    val success: Boolean = false,
    @Json(name = "result")
    val result: TripPlanDetails? = null,
)
