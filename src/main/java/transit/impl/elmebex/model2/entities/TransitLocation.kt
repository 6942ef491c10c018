/*
 * A point given by lat and lon, each defaulting to 0.0.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitLocation(
  @Json(name = "lat") val lat: Double = 0.0,
  @Json(name = "lon") val lon: Double = 0.0
)
