/*
 * Turns stored favorites into navigation arguments for the main screen and into short type labels.
 * toListItem picks the argument class from the entry's runtime type and passes the region id
 * through unchanged. typeName maps each type to a fixed string. Neither method keeps any state.
 */
package app.favorites2

import app.favorites3.Favorite
import app.favorites3.FolderFavorite
import app.favorites3.NearbyFavorite
import app.favorites3.RouteFavorite
import app.favorites3.SeparatorFavorite
import app.favorites3.ShortcutFavorite
import app.favorites3.StopFavorite
import app.favorites3.TextFavorite
import hu.torsalor.menetrend.ui.main.MainRoutes

object FavoriteMapper {

    @JvmStatic
    fun toListItem(regionId: String, entry: Favorite): MainRoutes? {
        return when (entry) {
            is TextFavorite -> {
                // Copies the favorite's regional mode one-to-one into the search enum; a null mode
                // stays null and is passed on as-is.
                val mode = when (entry.regionalMode) {
                    null -> null
                    TextFavorite.RegionalMode.LocalOnly -> MainRoutes.SearchArgs.RegionalMode.LocalOnly
                    TextFavorite.RegionalMode.LocalAndRegional -> MainRoutes.SearchArgs.RegionalMode.LocalAndRegional
                    TextFavorite.RegionalMode.RegionalOnly -> MainRoutes.SearchArgs.RegionalMode.RegionalOnly
                }
                // The last two search arguments are always null for favorites.
                MainRoutes.SearchArgs(regionId, entry.origin, entry.destination, mode, null, null)
            }
            is RouteFavorite -> {
                // Only the route ids, stop and direction come from the favorite; the start time,
                // expand and scroll options are left null.
                MainRoutes.ScheduleArgs(
                    regionId, routeIds = entry.nativeRouteIds, searchResults = null, initStopScheduleId = entry.nativeStopId,
                    initDirectionId = entry.nativeDirectionId, initStartTime = null, initExpand = null, initScrollToCurrentTime = null
                )
            }
            is NearbyFavorite -> {
                // A missing mode defaults to "all". Any stored value other than "all" or "nearby"
                // throws instead of returning null, so one bad entry makes the whole mapping call
                // fail.
                val mode = when (entry.mode) {
                    null, "all" -> "all"
                    "nearby" -> "nearby"
                    else -> throw IllegalArgumentException("mode must be one of (all, nearby), but was " + entry.mode)
                }
                MainRoutes.NearbyArgs(regionId, mode = mode, location = entry.location, filterText = entry.filter)
            }
            is ShortcutFavorite -> {
                MainRoutes.RegionArgs(regionId, entry.filter)
            }
            is StopFavorite -> {
                MainRoutes.StopRouteArgs(regionId, entry.stopIds, null)
            }
            else -> null
        }
    }

    @JvmStatic
    fun typeName(entry: Favorite): String {
        // The labels do not follow the class names: NearbyFavorite gives "stops" and
        // ShortcutFavorite gives "routes". Unknown types give "invalid".
        return when (entry) {
            is FolderFavorite -> "favorites"
            is SeparatorFavorite -> "separator"
            is ShortcutFavorite -> "routes"
            is StopFavorite -> "stop"
            is TextFavorite -> "planner"
            is NearbyFavorite -> "stops"
            is RouteFavorite -> "route"
            else -> "invalid"
        }
    }
}
