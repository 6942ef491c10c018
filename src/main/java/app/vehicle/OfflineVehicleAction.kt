/*
 * Handles the offline vehicle action. It hands the last known position, named by the plate's
 * display value and described by the model name, to a parent fragment that implements Listener,
 * then closes the sheet.
 */
package app.vehicle

import analytics.Analytics
import app.transit.simple.PlaceLocation

internal class OfflineVehicleAction(
    private val sheet: VehicleDetailsSheet,
) : () -> Unit {

    override fun invoke() {
        Analytics.onButtonClick("offline_vehicle")
        val vehicleDetails = sheet.viewModel?.details()
        val offlineDetails = vehicleDetails?.offline
        if (offlineDetails != null) {
            val lat = offlineDetails.lastKnownLat
            val lon = offlineDetails.lastKnownLon
            // Without both coordinates nothing is selected, but the sheet is still dismissed. The
            // sheet stays open only when the offline part is null.
            if (lat != null && lon != null) {
                val listener = sheet.parentFragment as? VehicleDetailsSheet.Listener
                listener?.onLocationSelected(
                    PlaceLocation(
                        latitude = lat,
                        longitude = lon,
                        givenName = sheet.viewModel?.details()?.licensePlate?.displayValue,
                        description = sheet.viewModel?.details()?.modelName,
                    ),
                )
            }
            sheet.dismiss()
        }
    }
}
