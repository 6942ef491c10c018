/*
 * Models the pieces of a trip view: stops and the moving legs between them, each with a mutable
 * layoutCoordinates slot. Transit legs hold route, vehicle, booking and accessibility details plus
 * their stops as StopInfo values. Walk legs hold distance, duration and map data, while a bicycle
 * leg carries nothing but its coordinates.
 */
package itinerary

import androidx.compose.ui.layout.LayoutCoordinates
import app.staticmap.StaticMapData
import app.transit.data.AlightingDoor
import app.transit.data.Alerts
import app.transit.data.CarLayoutHolder
import app.transit.data.Route
import app.transit.data.RouteSegment
import app.transit.simple.FareInfo
import transit.model.Place

interface Leg {
    /**
     * Every implementation here makes this a var defaulting to null, so it can be assigned after
     * construction. In Transit, Walk and Stop it is a constructor property, so changing it alters
     * their equals and hashCode.
     */
    val layoutCoordinates: LayoutCoordinates?

    interface MovingLeg : Leg {
        data class Transit(
            val routeBadge: Route,
            val headsign: String?,
            val duration: Long,
            val intermediateStops: ArrayList<IntermediateStop>,
            val alightingDoor: AlightingDoor?,
            val vehicleLayout: CarLayoutHolder?,
            val wheelchairAccessible: Boolean?,
            val firstDoorBoarding: Boolean?,
            val bookingDetails: Alerts?,
            val segment: RouteSegment.RouteLegSegment,
            val firstStop: IntermediateStop,
            override var layoutCoordinates: LayoutCoordinates? = null
        ) : MovingLeg {
            /**
             * Shares place, name and arrival time with Stop through StopInfo, but has no
             * layoutCoordinates or usefulLink since it is not a Leg.
             */
            data class IntermediateStop(
                override val place: Place,
                override val name: String,
                override val arrivalTime: Long,
                val departureTime: Long,
                val isArrivalRealtime: Boolean,
                val isDepartureRealtime: Boolean,
                val requiresBooking: Boolean?,
            ) : StopInfo
        }

        data class Walk(
            val distance: Long,
            val duration: Long,
            val mapData: StaticMapData,
            override var layoutCoordinates: LayoutCoordinates? = null,
        ) : MovingLeg

        // Distance and duration are always 0 and there is no map data; only the coordinates vary
        class Bicycle : MovingLeg {
            override var layoutCoordinates: LayoutCoordinates? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Bicycle) return false
                // Equality and hash depend only on layoutCoordinates, so two bicycle legs differ
                // only by their coordinates.
                return layoutCoordinates == other.layoutCoordinates
            }

            override fun hashCode(): Int = layoutCoordinates?.hashCode() ?: 0

            override fun toString(): String =
                "Bicycle(distance=0, duration=0, mapData=null, layoutCoordinates=$layoutCoordinates)"
        }
    }

    data class Stop(
        override val place: Place,
        override val name: String,
        override val arrivalTime: Long,
        val departureTime: Long,
        val isArrivalRealtime: Boolean,
        val isDepartureRealtime: Boolean,
        val requiresBooking: Boolean?,
        val usefulLink: FareInfo?,
        override var layoutCoordinates: LayoutCoordinates? = null,
    ) : Leg, StopInfo
}
