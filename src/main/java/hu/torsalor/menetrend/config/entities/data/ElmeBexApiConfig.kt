/*
 * Holds the API settings read from JSON: a required base URL, an optional key and version, and
 * nested limits whose arrival and departure caps default to 200 and 1440 when absent.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ElmeBexApiConfig(
    @Json(name = "base_api_url")
    val baseApiUrl: String,

    @Json(name = "api_key")
    val apiKey: String? = null,

    @Json(name = "app_version")
    val appVersion: String? = null,

    @Json(name = "limits")
    val limits: Limits = Limits()
) {
    @JsonClass(generateAdapter = true)
    data class Limits(
        @Json(name = "arrivals_and_departures")
        val arrivalsAndDepartures: ArrivalsAndDepartures = ArrivalsAndDepartures()
    ) {
        /**
         * Both caps are plain Ints with defaults, so a JSON object missing either key still yields
         * a value.
         */
        @JsonClass(generateAdapter = true)
        data class ArrivalsAndDepartures(
            @Json(name = "max_limit")
            val maxLimit: Int = 200,

            @Json(name = "max_minutes")
            val maxMinutes: Int = 1440
        )
    }
}
