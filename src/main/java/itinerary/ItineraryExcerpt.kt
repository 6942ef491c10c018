/*
 * Summarizes a trip as start and end times, distances, optional CO2 data and an ordered list of
 * steps, each a variant of the sealed ExcerptStep. Equality comes from the data class, while
 * hashCode and toString are written by hand so that a fixed zero biking distance still enters
 * both.
 */
package itinerary

import app.transit.data.Co2Data
import app.transit.data.Route

data class ItineraryExcerpt(
    val startTime: Long,
    val endTime: Long,
    val distance: Long,
    val distanceWalked: Long,
    val isOffline: Boolean,
    val co2Data: Co2Data?,
    val steps: ArrayList<ExcerptStep>
) {
    // distanceBiked is always 0 but still takes part in hashCode and toString
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + distanceWalked.hashCode()
        // Stands for the biking distance, so removing this term would change every hash value.
        result = 31 * result + 0L.hashCode()
        result = 31 * result + isOffline.hashCode()
        result = 31 * result + (co2Data?.hashCode() ?: 0)
        result = 31 * result + steps.hashCode()
        return result
    }

    override fun toString(): String =
        "ItineraryExcerpt(startTime=$startTime, endTime=$endTime, distance=$distance, " +
            "distanceWalked=$distanceWalked, distanceBiked=0, isOffline=$isOffline, co2Data=$co2Data, steps=$steps)"

    /**
     * Sealed, so a when over steps can be exhaustive without an else branch.
     */
    sealed interface ExcerptStep {
        data class Transit(val routeBadge: Route) : ExcerptStep
        data object Chill : ExcerptStep

        // Distance and times are always 0, so all instances are equal
        class Bicycle : ExcerptStep {
            val bikeTime: Long get() = 0L
            val waitTime: Long get() = 0L

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                return other is Bicycle
            }

            /**
             * A constant hash matches equals, which treats every Bicycle as equal.
             */
            override fun hashCode(): Int = 0

            override fun toString(): String = "Bicycle(distance=0, bikeTime=0, waitTime=0)"
        }

        data class Walk(val distance: Long, val walkTime: Long, val waitTime: Long) : ExcerptStep
        data class Wait(val waitTime: Long) : ExcerptStep
    }
}
