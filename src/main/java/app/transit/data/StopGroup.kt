/*
 * Item grouping stops and route badges, with a flag to hide it from search.
 */
package app.transit.data

import transit.model.Stop

interface StopGroup : Item {
    val isHiddenFromSearch: Boolean
    val routes: Array<out RouteBadge>
    val stops: Array<out Stop>
}
