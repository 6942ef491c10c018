/*
 * Describes one trip plan stop: name, id, coordinates, arrival and departure times and an optional
 * link, each with a default used when its JSON key is absent.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTripPlanStop(
  @Json(name = "name") val name: String? = null,
  @Json(name = "stopId") val stopId: String? = null,
  @Json(name = "lon") val lon: Double = 0.0,
  @Json(name = "lat") val lat: Double = 0.0,
  @Json(name = "arrival") val arrival: Long = 0L,
  @Json(name = "departure") val departure: Long = 0L,
  @Json(name = "usefulLink") val usefulLink: TransitSimpleLink? = null,
)
