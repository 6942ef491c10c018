/*
 * Holds an optional localized name and link for crediting a source; Moshi reads it from JSON, and
 * Android can pass it as a Parcelable.
 */
package hu.torsalor.menetrend.colibri.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import app.localization.LocalizedString

@Parcelize
@JsonClass(generateAdapter = true)
data class Attribution(
    @Json(name = "name") val name: LocalizedString? = null,
    @Json(name = "url") val url: LocalizedString? = null
) : Parcelable
