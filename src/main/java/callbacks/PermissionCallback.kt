package callbacks

import app.permission.LocationPermissionFlow
import app.ui.mobilitystations.MainViewModel
import ui.main.vehicles.VehiclesListViewModel

/**
 * Ends the location permission flow that a list screen started: the list is loaded again, so its
 * rows are sorted by the distance that may now be read and the notice asking for the permission
 * goes. [kind] 0 is the vehicles list, 1 the mobility stations screen; each passes the lazy holder
 * of its view model, which is read only once the flow has ended.
 */
class PermissionCallback(private val kind: Int, private val viewModel: Lazy<*>) : LocationPermissionFlow.ResultCallback {

    /**
     * The vehicles list's form: kind 0.
     */
    constructor(viewModel: Lazy<*>) : this(0, viewModel)

    override fun onResult(wasRequested: Boolean) {
        when (kind) {
            // Any kind but 0 is taken as the mobility stations screen. The reload runs whether or
            // not the permission was requested or granted.
            0 -> (viewModel.value as VehiclesListViewModel).reload()
            else -> (viewModel.value as MainViewModel).reload()
        }
    }
}
