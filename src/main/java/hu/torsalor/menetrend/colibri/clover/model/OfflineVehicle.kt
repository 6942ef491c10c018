/*
 * Holds a vehicle's optional last known latitude, longitude and last-seen time, each null when
 * absent.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class OfflineVehicle(
    @Json(name = "last_known_lat") val lastKnownLat: Double? = null,
    @Json(name = "last_known_lon") val lastKnownLon: Double? = null,
    @Json(name = "last_seen") val lastSeen: Instant? = null
)
