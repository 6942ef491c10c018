/*
 * Carries a plate's raw value, an optional localized type label and an optional formatted form;
 * JvmField exposes value and formatted as plain Java fields.
 */
package hu.torsalor.menetrend.colibri.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import app.localization.LocalizedString

@Parcelize
@JsonClass(generateAdapter = true)
data class LicensePlate(
    @JvmField
    @Json(name = "value") val value: String,
    @Json(name = "type_label") val typeLabel: LocalizedString? = null,
    @JvmField
    @Json(name = "formatted") val formatted: String? = null
) : Parcelable {
    /**
     * Prefers the formatted text and falls back to the raw value only when formatted is null, so
     * the result is never null.
     */
    val displayValue: String
        get() = formatted ?: value
}
