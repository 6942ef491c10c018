/*
 * Outcome of a route fetch: either the route list or a bare failure marker.
 */
package app.welrozo

sealed class RoutesResult {
    data class Success(val routes: ArrayList<RouteData>) : RoutesResult()
    data object Error : RoutesResult()
}
