package app.vehicle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.api2.ApiClient
import app.api2.ApiResult
import app.api2.VehiclesDetailCoroutine
import app.feed.ids.Schedule
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import loading.LoadingState
import warnings.VehicleWarning

/**
 * Loads one vehicle's details for VehicleDetailsSheet and refreshes them every 10 s while the sheet
 * is [active]. A failed refresh keeps the details already shown and adds a warning; with nothing
 * shown yet the failure becomes the loading state's error.
 */
class VehicleDetailsViewModel(
    private val feedId: String,
    private val licensePlate: String?,
    private val vehicleModel: String?,
    private val originalTripId: Schedule?,
) : ViewModel() {

    val loadingState = LoadingState()
    val warnings: MutableState<List<VehicleWarning>> = mutableStateOf(emptyList())
    private val details: MutableState<VehicleDetails?> = mutableStateOf(null)

    /** Cleared by the sheet while it is paused; no refresh is scheduled then. */
    var active = true
    /**
     * The running load or its 10 s wait before the next one. reload cancels it first, so only one
     * refresh loop runs at a time.
     */
    var refreshJob: Job? = null

    init {
        // Loading starts as soon as the view model is made, before any sheet reads it.
        reload()
    }

    fun details(): VehicleDetails? = details.value

    fun reload() {
        refreshJob?.cancel()
        // The loading state shows only for the first load; later refreshes keep the old details on
        // screen.
        if (details.value == null) loadingState.setLoading(true)
        refreshJob = viewModelScope.launch {
            // The feed id names both the city's feed and the operator of the vehicle.
            when (val response = ApiClient.execute(VehiclesDetailCoroutine(feedId, licensePlate.orEmpty(), feedId))) {
                is ApiResult.Success -> {
                    details.value = response.data.item
                    // A success clears the warning that an earlier failed refresh left.
                    warnings.value = emptyList()
                    loadingState.markDone()
                }
                is ApiResult.ApiFailure -> {
                    if (details.value != null) warnings.value = listOf(VehicleWarning.Failed(response))
                    else loadingState.setErrors(response)
                }
            }
            // Checked only after a load ends, so clearing active stops the loop at its next turn.
            // After that nothing loads until reload is called again.
            if (active) {
                delay(10_000)
                reload()
            }
        }
    }
}

/**
 * The sheet's factoryProducer: builds the view model from the sheet's arguments.
 */
class VehicleDetailsViewModelFactory(
    private val feedId: String,
    private val licensePlate: String?,
    private val vehicleModel: String?,
    private val originalTripId: Schedule?,
) : () -> ViewModelProvider.Factory {
    /**
     * The initializer runs only when the owner's store has no such view model yet, not on each
     * call.
     */
    override fun invoke(): ViewModelProvider.Factory = viewModelFactory {
        initializer { VehicleDetailsViewModel(feedId, licensePlate, vehicleModel, originalTripId) }
    }
}
