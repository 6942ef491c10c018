/*
 * JSON shape for a package download: url, download size and transfer mode are required, and the
 * base file hash is optional.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageUpdateInfo(
  @Json(name = "url")
  val url: String,
  @Json(name = "download_size")
  val downloadSize: Int,
  @Json(name = "transfer_mode")
  val transferMode: Int,
  @Json(name = "base_file_hash")
  val baseFileHash: String? = null
)
