package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * CO2 data for a trip.
 *
 * @property emitted CO2 emitted during the trip.
 * @property saved CO2 saved during the trip.
 */
@JsonClass(generateAdapter = true)
data class TransitCO2Data(
    @Json(name = "emitted") val emitted: Double,
    @Json(name = "saved") val saved: Double
)
