package locating

import app.permission.LocationPermissionFlow
import app.ui3.StopFragment

/**
 * Ends the stop screen's location permission flow: once the permission is on, the stops are loaded
 * again, so the nearby stops come in and the row asking for the permission goes.
 */
class LocationPermissionCallback(private val fragment: StopFragment) : LocationPermissionFlow.ResultCallback {
    override fun onResult(wasRequested: Boolean) {
        if (LocationPermissionFlow.hasLocationPermission()) {
            fragment.refreshController?.load(false)
        }
    }
}
