/*
 * Wraps one required points string, read from the JSON key of the same name.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitPolyline(
  @Json(name = "points") val points: String
)
