/*
 * Describes an update for a region and collects its downloadable packages into one list in the
 * init block.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fileinfo.PackageVersion
import hu.torsalor.menetrend.App

@JsonClass(generateAdapter = true)
data class UpdateInfo(
        @Json(name = "region_id") val regionId: String = App.instance.flavor,
        @Json(name = "path") val path: String,

        @Json(name = "info") val info: PackageVersion? = null,
        @Json(name = "url") val _url: String? = null,
        @Json(name = "download_size") val _downloadSize: Int? = null,
        @Json(name = "transfer_mode") val _transferMode: Int? = null,

        @Json(name = "alt_downloads") val _altDownloads: List<PackageUpdateInfo>? = null
) {
    /**
     * It sits outside the primary constructor, so equals, hashCode and copy ignore it. It must
     * stay above init, which fills it.
     */
    val packages = ArrayList<PackageUpdateInfo>()

    init {
        // The main package is added first, and only when all four fields are present. Otherwise
        // packages holds just the alternatives, or stays empty.
        if (info != null && _url != null && _downloadSize != null && _transferMode != null) {
            packages += PackageUpdateInfo(_url, _downloadSize, _transferMode)
        }
        if (_altDownloads != null) {
            packages += _altDownloads
        }
    }
}
