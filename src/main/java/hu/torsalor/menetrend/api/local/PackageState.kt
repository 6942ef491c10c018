/*
 * Records one package's region, path, enabled flag, query and update times and optional installed
 * version, with @Json fixing the keys its adapters use.
 */
package hu.torsalor.menetrend.api.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.App

@JsonClass(generateAdapter = true)
data class PackageState(
        @Json(name = "region_id") val regionId: String = App.instance.flavor,
        @Json(name = "path") val path: String,
        @Json(name = "enabled") val enabled: Boolean,
        @Json(name = "last_query") val lastQuery: Long,
        @Json(name = "last_update") val lastUpdate: Long,
        @Json(name = "installed_version") val installedVersion: PackageVersion? = null) {

    @JsonClass(generateAdapter = true)
    data class PackageVersion(
            @Json(name = "content_version") val contentVersion: Int,
            @Json(name = "size") val size: Int)
}
