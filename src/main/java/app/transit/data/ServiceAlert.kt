/*
 * Service alert data: title, affected route badges, start and end times, an id and an optional
 * url, plus hasWebUrl and hasEndTime flags.
 */
package app.transit.data

interface ServiceAlert {
    val hasWebUrl: Boolean
    val hasEndTime: Boolean
    val title: String?
    val affectedRoutes: Array<RouteBadge>
    val startTime: Long
    val endTime: Long
    val id: String
    val url: String?
}
