/*
 * Handles the online vehicle action. With both a route and a trip key it asks the parent Listener
 * to open that trip; otherwise it offers the current position as a place. In every branch it
 * closes the sheet.
 */
package app.vehicle

import analytics.Analytics
import app.transit.simple.PlaceLocation

internal class OnlineVehicleAction(
    private val sheet: VehicleDetailsSheet,
) : () -> Unit {

    override fun invoke() {
        Analytics.onButtonClick("online_vehicle")
        val vehicleDetails = sheet.viewModel?.details()
        val onlineDetails = vehicleDetails?.online
        if (onlineDetails != null) {
            val routeId = onlineDetails.routeId
            val tripId = onlineDetails.tripKey
            // A parent that is not a Listener gives null, so nothing is selected but the sheet is
            // still dismissed.
            val listener = sheet.parentFragment as? VehicleDetailsSheet.Listener
            if (routeId != null && tripId != null) {
                listener?.onVehicleSelected(routeId, tripId)
            } else {
                val lat = onlineDetails.latitude
                val lon = onlineDetails.longitude
                if (lat != null && lon != null) {
                    listener?.onLocationSelected(
                        PlaceLocation(
                            latitude = lat,
                            longitude = lon,
                            givenName = sheet.viewModel?.details()?.licensePlate?.displayValue,
                            description = sheet.viewModel?.details()?.modelName,
                        ),
                    )
                }
            }
            // Dismissal follows every branch once the online part exists. With no online part, the
            // sheet stays open.
            sheet.dismiss()
        }
    }
}
