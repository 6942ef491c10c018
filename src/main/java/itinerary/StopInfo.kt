/*
 * Common place, name and arrival time of stops and intermediate stops.
 */
package itinerary

import transit.model.Place

interface StopInfo {
    val place: Place
    val name: String
    val arrivalTime: Long
}
