/*
 * Wraps a trip-plan response that may hold a plan, an error, both or neither, each defaulting to
 * null.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class TransitTripPlanContainer(
    @Json(name = "plan")
    val plan: TransitTripPlan? = null,

    @Json(name = "error")
    val error: TransitTripPlanError? = null
)
