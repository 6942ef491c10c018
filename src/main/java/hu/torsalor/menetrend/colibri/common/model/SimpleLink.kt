/*
 * Link data model with a required url and an optional name that defaults to null when the JSON
 * omits it.
 */
package hu.torsalor.menetrend.colibri.common.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString

@JsonClass(generateAdapter = true)
data class SimpleLink(
  @Json(name = "name")
  val name: LocalizedString? = null,
  @Json(name = "url")
  val url: LocalizedString,
)
