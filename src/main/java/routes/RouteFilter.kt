package routes

import app.transit.data.Route
import transit.model.NorneVo

/**
 * Picks a category's routes for the routes list, optionally narrowed by the text typed in its
 * search field.
 */
object RouteFilter {

    /**
     * The routes of [category], in their given order; with a non-blank [filter] only those whose
     * short name or name contains it, ignoring case.
     */
    @JvmStatic
    fun filterRoutes(routes: Array<out Route>, category: NorneVo, filter: String?): List<Route> =
        routes.filter { route ->
            route.category.getNativeId() == category.getNativeId() && (filter.isNullOrBlank()
                || route.shortName.contains(filter, true) || route.name.contains(filter, true))
        }
}
