package app.vehicle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.transit.data.Vehicle
import calnetro.VehiclePositionPlace
import hu.torsalor.menetrend.R

/**
 * The info window that the route map shows above a tapped vehicle (VehicleLayer): the vehicle's
 * plate as title and its model below, in the same item layout as the map's plain windows.
 */
object VehiclePopup {

    /** The map screen that opens what a vehicle's window leads to. */
    interface Listener {
        fun onRouteTripClick(routeId: RouteId, tripId: Schedule)
        fun onVehicleClick(vehicle: VehiclePositionPlace)
    }

    /** Builds the window's view for [vehicle]; called again each time the window is refreshed. */
    fun create(parent: ViewGroup, vehicle: Vehicle): View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_station, parent, false).also {
            val place = placeOf(vehicle)
            // Falls back to the place's name when the vehicle has no formatted plate.
            it.findViewById<TextView>(R.id.title)?.text = vehicle.formattedLicensePlate ?: place.name
            it.findViewById<TextView>(R.id.subtitle)?.apply {
                text = place.vehicleModel
                // Hidden when there is no model, so the title stands alone instead of over a blank
                // line.
                visibility = if (place.vehicleModel.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            // The layout's routes row belongs to station windows; a vehicle's window has none.
            it.findViewById<View>(R.id.routes)?.visibility = View.GONE
        }

    /**
     * The vehicle as a place on the map, which the route screen keeps as its selected vehicle; an
     * unknown position reads 0.0, as the layer's own marker does.
     */
    fun placeOf(vehicle: Vehicle): VehiclePositionPlace = VehiclePositionPlace(
        vehicle.location?.latitude ?: 0.0,
        vehicle.location?.longitude ?: 0.0,
        vehicle.licensePlate,
        vehicle.model
    )
}
