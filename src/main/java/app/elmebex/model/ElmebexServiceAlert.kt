/*
 * Holds one service alert with its time window and affected routes, and derives whether the link
 * is web-based and whether an end time is set.
 */
package app.elmebex.model

import app.transit.data.Route
import app.transit.data.RouteBadge
import app.transit.data.ServiceAlert

class ElmebexServiceAlert(
    override val id: String,
    override val title: String?,
    override val url: String?,
    override val startTime: Long,
    override val endTime: Long,
    affectedRoutes: Array<Route>
): ServiceAlert {
    @Suppress("UNCHECKED_CAST")
    override val affectedRoutes: Array<RouteBadge> = affectedRoutes as Array<RouteBadge>

    /**
     * The prefix check is case-sensitive, and a null url gives false.
     */
    override val hasWebUrl: Boolean
        get() = url?.let { it.startsWith("http:") || it.startsWith("https:") } ?: false

    override val hasEndTime: Boolean get() = endTime != 0L
}
