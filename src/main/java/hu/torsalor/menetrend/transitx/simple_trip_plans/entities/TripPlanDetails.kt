/*
 * Pairs an optional itinerary with an optional planner error; both default to null, so an empty
 * JSON object is accepted.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TripPlanDetails(
    @Json(name = "itinerary")
    public val itinerary: SimpleItinerary? = null,
    @Json(name = "error")
    public val error: PlannerError? = null,
)
