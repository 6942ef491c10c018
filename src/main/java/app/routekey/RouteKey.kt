/*
 * A value key for a route built from source, nullable name and kind; equals and hashCode both use
 * all three fields, and a null name hashes as zero.
 */
package app.routekey

import d3.Direction
import d3.Endpoint

class RouteKey (
    val source: Endpoint,
    val name: String?,
    val kind: Direction,
) : BaseKey() {
    override operator fun equals(other: Any?): Boolean =
        this === other || (other is RouteKey &&
                source == other.source && name == other.name && kind == other.kind)
    override fun hashCode() = 31 * (31 * source.hashCode() + (name?.hashCode() ?: 0)) + kind.hashCode()
}
