/*
 * Holds the Colibri API settings from config JSON: a required base URL and a required API key.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColibriConfig(
    @Json(name = "base_api_url")
    val baseApiUrl: String,

    @Json(name = "api_key")
    val apiKey: String,
)
