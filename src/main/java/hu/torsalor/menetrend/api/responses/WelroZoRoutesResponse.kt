/*
 * Wraps a required routes list of RouteInfo that has no default value.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.api.entities.RouteInfo

@JsonClass(generateAdapter = true)
data class WelroZoRoutesResponse(
    @Json(name = "routes")
    val routes: List<RouteInfo>
)
