/*
 * Parcelable route with its agency, ids, category, display texts, colors and a set of flags; name,
 * color and textColor also serve as its RouteBadge.
 */
package app.transit.data

import android.os.Parcelable
import app.feed.ids.RouteId
import transit.model.NorneVo

interface Route : Parcelable, RouteBadge {
  val agency: AgencyInfo
  val id: RouteId
  val nativeId: Int
  val category: NorneVo
  override val name: String
  val shortName: String
  val description: String
  override val color: Int
  override val textColor: Int
  val isAccessible: Boolean
  val isVisible: Boolean
  val isFavorite: Boolean
  val isPrimary: Boolean
  val isSelectable: Boolean
  val isExpressOnly: Boolean
}
