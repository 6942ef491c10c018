/*
 * One rendition of an image: a required address plus an optional blur hash and pixel size, read by
 * Moshi and passable as a Parcelable.
 */
package hu.torsalor.menetrend.colibri.common.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ImageVariant(
    @Json(name = "url") val url: String,
    @Json(name = "blur_hash") val blurHash: String? = null,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null
) : Parcelable
