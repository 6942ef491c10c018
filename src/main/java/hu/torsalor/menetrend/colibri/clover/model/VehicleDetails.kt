/*
 * Describes a vehicle through optional JSON-mapped parts: model name, license plate, images,
 * public remarks, capacity cells, feature badges, a details link, and online and offline data.
 * Every property defaults to null, so any key missing from the JSON leaves that part unset. The
 * two nested classes define the list elements for capacity_cells and feature_badges.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.common.model.Image
import hu.torsalor.menetrend.colibri.common.model.LicensePlate
import hu.torsalor.menetrend.colibri.common.model.SimpleLink
import app.localization.LocalizedString

@JsonClass(generateAdapter = true)
data class VehicleDetails(
    @Json(name = "model_name") val modelName: String? = null,
    @Json(name = "license_plate") val licensePlate: LicensePlate? = null,
    @Json(name = "images") val images: List<Image>? = null,
    @Json(name = "public_remarks") val publicRemarks: LocalizedString? = null,
    @Json(name = "capacity_cells") val capacityCells: List<CapacityCell>? = null,
    @Json(name = "feature_badges") val featureBadges: List<FeatureBadge>? = null,
    @Json(name = "details") val details: SimpleLink? = null,
    @Json(name = "online") val online: OnlineVehicle? = null,
    @Json(name = "offline") val offline: OfflineVehicle? = null,
) {

    /**
     * The JSON key label maps to the Kotlin property name; both label and value have no default
     * and must be present.
     */
    @JsonClass(generateAdapter = true)
    data class CapacityCell(
        @Json(name = "label") val name: LocalizedString,
        @Json(name = "value") val value: LocalizedString,
    )

    /**
     * label is required and is read into name; icon defaults to null when the key is missing.
     */
    @JsonClass(generateAdapter = true)
    data class FeatureBadge(
        @Json(name = "label") val name: LocalizedString,
        @Json(name = "icon") val icon: String? = null,
    )
}
