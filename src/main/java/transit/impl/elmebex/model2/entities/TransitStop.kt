/*
 * A stop with a required id, an optional name, and coordinates that default to 0.0 when not given.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitStop(
        @Json(name = "id") val id: String,
        @Json(name = "lat") val lat: Double = 0.0,
        @Json(name = "lon") val lon: Double = 0.0,
        @Json(name = "name") val name: String? = null) {
}
