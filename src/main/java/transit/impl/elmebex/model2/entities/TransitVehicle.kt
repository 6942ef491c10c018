/*
 * Describes one vehicle record that Moshi reads from and writes to JSON through the generated
 * TransitVehicleJsonAdapter, and each JSON name matches its property name.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only vehicleId has no default, so a JSON object must carry it. Every other property falls back
 * to null when its key is absent, except deviated, which falls back to false.
 */
@JsonClass(generateAdapter = true)
data class TransitVehicle(
    @Json(name = "vehicleId")
    val vehicleId: String,
    @Json(name = "stopId")
    val stopId: String? = null,
    @Json(name = "routeId")
    val routeId: String? = null,
    @Json(name = "bearing")
    val bearing: Double? = null,
    @Json(name = "location")
    val location: TransitLocation? = null,
    @Json(name = "tripId")
    val tripId: String? = null,
    @Json(name = "serviceDate")
    val serviceDate: String? = null,
    @Json(name = "licensePlate")
    val licensePlate: String? = null,
    @Json(name = "label")
    val label: String? = null,
    @Json(name = "model")
    val model: String? = null,
    @Json(name = "deviated")
    val deviated: Boolean = false,
    @Json(name = "lastUpdateTime")
    val lastUpdateTime: Int? = null,
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "congestionLevel")
    val congestionLevel: String? = null,
    @Json(name = "vehicleRouteType")
    val vehicleRouteType: String? = null,
    @Json(name = "stopDistancePercent")
    val stopDistancePercent: Int? = null,
    @Json(name = "delay")
    val delay: Int? = null,
    @Json(name = "wheelchairAccessible")
    val wheelchairAccessible: Boolean? = null
)
