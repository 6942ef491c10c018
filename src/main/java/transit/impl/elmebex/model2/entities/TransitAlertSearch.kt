/*
 * Holds the required list of alert ids, with no default value.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitAlertSearch(
    @Json(name = "alertIds") val alertIds: List<String>,
)
