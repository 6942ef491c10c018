/*
 * Carries an optional message and an optional list named missing whose entries may themselves be
 * null.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransitTripPlanError(
    @Json(name = "message")
    val message: String? = null,

    @Json(name = "missing")
    val missing: List<String?>? = null
)
