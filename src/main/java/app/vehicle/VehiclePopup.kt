package app.vehicle

import app.feed.ids.RouteId
import app.feed.ids.Schedule
import calnetro.VehiclePositionPlace

/**
 * The info window of a vehicle on the map screen. Its links lead on to other screens, which only
 * the screen that shows the map can open, so it hands them to that screen's [Listener].
 */
object VehiclePopup {

    interface Listener {
        /** The trip the vehicle runs: opens that trip of the route. */
        fun onRouteTripClick(routeId: RouteId, tripId: Schedule)

        /** The vehicle itself: opens it on the region's map. */
        fun onVehicleClick(vehicle: VehiclePositionPlace)
    }
}
