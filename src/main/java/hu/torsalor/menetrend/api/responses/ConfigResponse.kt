/*
 * Models a JSON object whose optional config_updates object holds two optional strings, app_config
 * and data_config. Absent keys leave nulls.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponse(
    @Json(name = "config_updates")
    val configUpdates: ConfigUpdates? = null
) {
    /**
     * Nested value read from the config_updates key.
     */
    @JsonClass(generateAdapter = true)
    data class ConfigUpdates(
        @Json(name = "app_config")
        @JvmField
        val appConfig: String? = null,

        @Json(name = "data_config")
        @JvmField
        val dataConfig: String? = null
    )
}
