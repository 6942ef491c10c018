/*
 * Station record keyed by a VehicleId, with three names, timestamp, schedule, score, location and
 * route; isEnabled and rank may be null.
 */
package app.transit.data

import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.VehicleId
import transit.model.Location

interface Station {
    val id: VehicleId
    val primaryName: String
    val secondaryName: String
    val tertiaryName: String
    val timestamp: Long
    val schedule: Schedule
    val score: Double
    val location: Location
    val routeId: RouteId
    val iconUrl: String
    val isPreferred: Boolean
    val isEnabled: Boolean?
    val rank: Int?
    val route: Route
}
