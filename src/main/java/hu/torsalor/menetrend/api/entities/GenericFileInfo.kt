/*
 * JSON shape for a file's content version and size, both required and exposed through
 * PackageVersion.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fileinfo.PackageVersion

@JsonClass(generateAdapter = true)
data class GenericFileInfo(
  @Json(name = "content_version")
  override val contentVersion: Int,
  @Json(name = "size")
  override val size: Int
) : PackageVersion
