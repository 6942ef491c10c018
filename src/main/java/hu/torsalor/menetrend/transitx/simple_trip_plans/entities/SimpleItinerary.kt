/*
 * Immutable value for one trip plan: its total distances, duration, departure and arrival times
 * and its list of legs, each stored under a JSON key of the same name.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleItinerary(
    @param:Json(name = "distance") val distance: Double,
    @param:Json(name = "distanceWalked") val distanceWalked: Double,
    @param:Json(name = "distanceBiked") val distanceBiked: Double,
    @param:Json(name = "duration") val duration: Int,
    @param:Json(name = "departureTime") val departureTime: Long,
    @param:Json(name = "arrivalTime") val arrivalTime: Long,
    @JvmField
    @param:Json(name = "legs") val legs: List<SimpleItineraryLeg>,
)
