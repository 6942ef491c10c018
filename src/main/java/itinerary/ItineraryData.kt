/*
 * Bundles untyped itinerary rows with static map data and an offline flag.
 */
package itinerary

import app.staticmap.StaticMapData

data class ItineraryData(
    val rows: ArrayList<*>,
    val mapData: StaticMapData,
    val isOffline: Boolean,
)
