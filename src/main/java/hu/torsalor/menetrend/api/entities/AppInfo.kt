/*
 * JSON shape for app version info; both numbers are optional and default to null when absent.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfo(
  @Json(name = "latest_app_version")
  val latestAppVersion: Int? = null,
  @Json(name = "required_app_version_for_updates")
  val requiredAppVersionForUpdates: Int? = null
)
