/*
 * Holds the metadata of a transit data package, read from snake_case JSON keys. Its contentVersion
 * and size also fulfil the PackageVersion interface, so the value can be used wherever a
 * PackageVersion is expected.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fileinfo.PackageVersion

@JsonClass(generateAdapter = true)
data class TransitFileInfo(
        @Json(name = "content_version") override val contentVersion: Int,
        @Json(name = "size") override val size: Int,
        @Json(name = "gen_version") val genVersion: Int,
        @Json(name = "min_version") val minVersion: Int,
        @Json(name = "generated_on") val generatedOn: Long,
        @Json(name = "valid_from") val validFrom: Int,
        @Json(name = "valid_until") val validUntil: Int,
) : PackageVersion
