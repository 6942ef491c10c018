/*
 * Holds a required section plus optional car, door and target values; the JSON key "for" fills
 * target.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTransferDoorInfo(
    @Json(name = "section") val section: String,
    @Json(name = "car") val car: Int? = null,
    @Json(name = "door") val door: Int? = null,
    @Json(name = "for") val target: String? = null,
)
