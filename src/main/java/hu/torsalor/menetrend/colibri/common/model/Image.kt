/*
 * A picture with required thumbnail and detail renditions, optional descriptions and an optional
 * attribution, read from JSON by Moshi and passable as a Parcelable.
 */
package hu.torsalor.menetrend.colibri.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "thumbnail") val thumbnail: ImageVariant,
    @Json(name = "details") val details: ImageVariant,
    @Json(name = "short_description") val shortDescription: String? = null,
    @Json(name = "long_description") val longDescription: String? = null,
    @Json(name = "attribution") val attribution: Attribution? = null
) : Parcelable
