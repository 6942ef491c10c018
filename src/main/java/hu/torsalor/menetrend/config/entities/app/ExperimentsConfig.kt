/*
 * Holds optional Boolean flags from config JSON for the ad experiments, and a flag that is absent
 * stays null. Three flags are exposed to Java as public fields, while schedulesBanner2 is reached
 * through a getter.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExperimentsConfig(
    @Json(name = "schedules_banner")
    @JvmField
    val schedulesBanner: Boolean?,

    @Json(name = "schedules_banner_2")
    val schedulesBanner2: Boolean?,

    @Json(name = "trip_details_banner")
    @JvmField
    val tripDetailsBanner: Boolean?,

    @Json(name = "mobility_station_details_banner")
    @JvmField
    val mobilityStationDetailsBanner: Boolean?,
)
