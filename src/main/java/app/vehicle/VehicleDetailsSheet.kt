/*
 * Bottom sheet showing one vehicle's details in Compose. onCreateView reads the arguments, builds
 * the view model and passes its state and five click handlers to VehicleDetailsContent. The
 * handlers reach back into the sheet for the view model and the parent fragment. onPause and
 * onResume toggle the view model's active flag.
 */
package app.vehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.transit.simple.PlaceLocation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem

class VehicleDetailsSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView. Until then it is null, and every action reading it through ?. does
     * nothing.
     */
    var viewModel: VehicleDetailsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VehicleDetailsSheetBinding.inflate(inflater, container)

        // feed_id is required, and !! throws if it is absent. The plate, the model and the
        // original trip may each be null.
        val feedId = requireArguments().getString("feed_id")!!
        val licensePlate = requireArguments().getString("license_plate")
        val vehicleType = requireArguments().getString("vehicle_model")
        val originalTripId = BundleCompat.getParcelable(requireArguments(), "original_trip_id", Schedule::class.java)

        val factory = VehicleDetailsViewModelFactory(feedId, licensePlate, vehicleType, originalTripId)
        val viewModel by viewModels<VehicleDetailsViewModel>(factoryProducer = factory)
        // Reading the delegate here creates or fetches the fragment-scoped view model. The field
        // then exposes it to the action classes.
        this.viewModel = viewModel

        // remember keeps one handler per view model or sheet across recompositions. Actions are
        // offered only when the parent fragment implements Listener.
        binding.composeView.setContent {
            VehicleDetailsContent(
                loadState = viewModel.loadingState,
                vehicle = viewModel.details(),
                alerts = viewModel.warnings.value,
                showActions = parentFragment is Listener,
                onRetry = remember(viewModel) { ReloadAction(viewModel) },
                onImageClick = remember(this@VehicleDetailsSheet) { PhotoClickAction(this@VehicleDetailsSheet) },
                onInfoClick = remember(this@VehicleDetailsSheet) { DetailsLinkAction(this@VehicleDetailsSheet) },
                onPrimaryAction = remember(this@VehicleDetailsSheet) { OnlineVehicleAction(this@VehicleDetailsSheet) },
                onSecondaryAction = remember(this@VehicleDetailsSheet) { OfflineVehicleAction(this@VehicleDetailsSheet) },
            )
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        viewModel?.apply {
            active = false
            // The refresh job is cancelled and cleared on pause. onResume only sets active again
            // and does not start a new job itself.
            refreshJob?.cancel(null)
            refreshJob = null
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel?.active = true
    }

    interface Listener {
        fun onVehicleSelected(routeId: RouteId, tripId: Schedule)
        fun onLocationSelected(point: PlaceLocation)
    }

    companion object {
        /**
         * The sheet for a vehicle of the list, with the arguments onCreateView reads; a vehicle of
         * the list was not opened from a trip, so there is no original trip.
         */
        fun newInstance(vehicle: VehicleListItem): VehicleDetailsSheet = VehicleDetailsSheet().apply {
            arguments = Bundle().apply {
                putString("feed_id", vehicle.feedId)
                putString("license_plate", vehicle.licensePlate.value)
                putString("vehicle_model", vehicle.modelName)
                putParcelable("original_trip_id", null)
            }
        }
    }
}
