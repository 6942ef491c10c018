/*
 * Loads the details of one mobility station when it is created and publishes the station, a static
 * map of pins and a list of warnings through Compose state. reload drives LoadingState. It sets
 * loading at the start and marks it done on success or on a failure while a station is already
 * shown. A failure without a station becomes the loading error. The permission callback later
 * removes the missing-permission warning.
 */
package mobility.station.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiClient
import app.api2.ApiResult
import app.api2.MobilityStationDetailsRequest
import app.permission.LocationPermissionFlow
import app.imagegallery.events.ImageLoadListener
import app.station.StationWarning
import loading.LoadingState
import app.staticmap.StaticMapData
import app.util3.wrapInList
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import hu.torsalor.menetrend.ui.main.fromBundle
import compass.Listener
import colors.ColorUtils
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.ui.main.MainRoutes.MobilityArgs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import maps.Attribution
import maps.Marker
import maps.ThemedColor

class MobilityStationDetailsViewModel(
	val screen: MobilityArgs,
	savedStateHandle: SavedStateHandle,
) : ViewModel(), ImageLoadListener, Listener {

	val pendingEvents = LoadingState()

	val stationState = mutableStateOf<MobilityStation?>(null)
	val mapState = mutableStateOf<StaticMapData?>(null)
	/**
	 * This holds warnings, not a location: request failures while data is shown, and missing
	 * location permission. Each reload replaces the whole list.
	 */
	val defaultLocation = mutableStateOf(emptyList<StationWarning>())
	val loading = mutableStateOf(false)
	val isDebrecen = mutableStateOf(false)

	/**
	 * Gives the latest loaded station, or null before the first success.
	 */
	val station get() = stationState.value

	/** Drops the missing-permission warning once the permission flow has run. */
	val permissionCallback = object : LocationPermissionFlow.ResultCallback {
		override fun onResult(wasRequested: Boolean) {
			// Only MissingPermission entries are removed, and failure warnings stay, whatever the
			// value of wasRequested.
			defaultLocation.value = defaultLocation.value.filter { it != StationWarning.MissingPermission }
		}
	}

	override fun onEvent() {
	}

	override fun onImageLoaded() {
	}

	/**
	 * The first request runs as soon as the factory builds the view model.
	 */
	init {
		reload()
	}

	fun reload() {
		pendingEvents.setLoading(true)
		viewModelScope.launch {
			val startTime = System.currentTimeMillis()
			val errors = mutableListOf<StationWarning>()

			when (val result = ApiClient.execute(MobilityStationDetailsRequest(screen.stationId))) {
				is ApiResult.Success -> {
					val station = result.data.item
					stationState.value = station

					// This is null, not an empty list, when the config has no attributions or an
					// empty list.
					val attributions = ConfigManager.getAppConfig().maps.mapbox.attributions
						?.takeIf(List<*>::isNotEmpty)
						?.map { Attribution(it.id, it.text.localize(), it.url?.localize()) }

					val markers = ArrayList<Marker>()
					// Each entry from wrapInList(station) becomes a marker with the shared pin
					// style and the value 10.
					val pins = wrapInList(station)
					val tint = ThemedColor(-2080449, -2080449)
					// The outline is a darkened form of the tint, with the same value passed
					// twice.
					val outlineColor = ColorUtils.darken(-2080449)
					val pinStyle = Marker.StandardStyle(tint, ThemedColor(outlineColor, outlineColor))
					for (place in pins) {
						markers.add(Marker(place.latitude, place.longitude, pinStyle, 10))
					}
					mapState.value = StaticMapData(markers, ArrayList(), attributions)

					pendingEvents.markDone()
				}
				is ApiResult.ApiFailure -> {
					// With a station from an earlier load, the failure becomes a warning and the
					// content stays. Without one, it becomes the loading error.
					if (this@MobilityStationDetailsViewModel.station != null) {
						errors += StationWarning.Failure(result)
						pendingEvents.markDone()
					} else {
						pendingEvents.setErrors(StationWarning.Failure(result))
					}
				}
			}

			// This check runs after either result, so the permission warning is added on success
			// and on failure alike.
			if (!App.getInstance().hasLocationPermission()) {
				errors += StationWarning.MissingPermission
			}
			defaultLocation.value = errors
			isDebrecen.value = screen.regionId == "debrecen"

			val endTime = System.currentTimeMillis()
			val loadingTime = endTime - startTime
			// A child coroutine of the reload job clears loading 250 ms after the result.
			launch {
				delay(250)
				loading.value = false
			}
			(10000 - loadingTime).coerceIn(2500L, 10000L)
		}
	}

	/**
	 * Builds the view model of a station details fragment for the route in the fragment's
	 * arguments.
	 */
	class Factory(private val fragment: Fragment) : ViewModelProvider.Factory {
		/**
		 * requireArguments throws when the fragment has no arguments. The cast throws
		 * ClassCastException if they hold a different route.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
			MobilityStationDetailsViewModel(fromBundle(fragment.requireArguments()) as MobilityArgs, extras.createSavedStateHandle()) as T
	}
}
