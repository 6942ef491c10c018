/*
 * Response wrapper holding the list of ItineraryExtra values under the JSON key extras.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.ItineraryExtra

@JsonClass(generateAdapter = true)
data class PlanTripExtrasResponse(
    val extras: List<ItineraryExtra>,
)
