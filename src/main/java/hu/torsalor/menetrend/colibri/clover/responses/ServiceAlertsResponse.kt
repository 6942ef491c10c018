/*
 * Response wrapper holding ColibriServiceAlert values under the JSON key items.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.clover.model.ColibriServiceAlert

@JsonClass(generateAdapter = true)
data class ServiceAlertsResponse(
    val items: List<ColibriServiceAlert>,
)
