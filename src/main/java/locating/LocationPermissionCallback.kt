package locating

import androidx.fragment.app.Fragment
import app.factories.LocationProvider
import app.permission.LocationPermissionFlow
import app.ui3.StopFragment

/**
 * Ends the location permission flow that a screen ([fragment]) started. A permission granted just
 * now reaches the location updates only once the location repository requests them again, so it
 * is reset then; the screen hears of the new position through its location listener. The stop
 * screen also loads its stops again, so the nearby stops come in and the row asking for the
 * permission goes.
 */
class LocationPermissionCallback(val fragment: Fragment) : LocationPermissionFlow.ResultCallback {
    override fun onResult(wasRequested: Boolean) {
        // Reset only after a real request; a flow that asked nothing leaves the running updates
        // alone.
        if (wasRequested) {
            LocationProvider.firstRepository.reset()
        }
        // Checked even when nothing was requested, since the permission may have been granted
        // before this flow.
        if (LocationPermissionFlow.hasLocationPermission()) {
            (fragment as? StopFragment)?.refreshController?.load(false)
        }
    }
}
