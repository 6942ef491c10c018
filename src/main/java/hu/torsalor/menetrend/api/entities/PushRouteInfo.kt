/*
 * Route info from push data: a name and two hex color strings, parsed once into color ints on
 * construction.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import android.graphics.Color

@JsonClass(generateAdapter = true)
data class PushRouteInfo(
  @Json(name = "n")
  val name: String,
  @Json(name = "ct")
  val _textColor: String,
  @Json(name = "cb")
  val _badgeColor: String
) {
  /**
   * Derived in init rather than passed as constructor parameters, so data-class equals, hashCode
   * and copy ignore them.
   */
  val textColor: Int

  val badgeColor: Int

  init {
    var parsedTexcolor = -0x1000000
    try {
      // A "#" is prepended, so the JSON value must be bare hex such as "ff0000"; anything
      // parseColor rejects keeps the fallback value.
      parsedTexcolor = Color.parseColor("#$_textColor")
    } catch (ignored: IllegalArgumentException) {
    }
    textColor = parsedTexcolor
    var parsedBadgeColor = -0x3333334
    try {
      parsedBadgeColor = Color.parseColor("#$_badgeColor")
    } catch (ignored: IllegalArgumentException) {
    }
    badgeColor = parsedBadgeColor
  }
}
