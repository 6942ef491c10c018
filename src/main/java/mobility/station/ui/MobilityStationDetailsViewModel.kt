package mobility.station.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiClient
import app.api2.ApiResult
import app.api2.MobilityStationDetailsRequest
import app.imagegallery.events.ImageLoadListener
import app.messages.ScreenMessage
import app.state.LoadStateHolder
import app.staticmap.StaticMapData
import app.util3.wrapInList
import compass.Listener
import colors.ColorUtils
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.ui.main.MainRoutes.MobilityArgs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import maps.Attribution2
import maps.Marker
import maps.ThemedColor

/**
 * Loads the station for screen.code when created and again on each reload, and exposes the results
 * as Compose state.
 */
class MobilityStationDetailsViewModel(
	val screen: MobilityArgs,
	savedStateHandle: SavedStateHandle,
) : ViewModel(), ImageLoadListener, Listener {

	val pendingEvents = LoadStateHolder<ScreenMessage>()

	val stationState = mutableStateOf<MobilityStation?>(null)
	val mapState = mutableStateOf<StaticMapData?>(null)
	val defaultLocation = mutableStateOf(emptyList<Any>())
	val loading = mutableStateOf(false)
	val isDebrecen = mutableStateOf(false)

	val station get() = stationState.value

	override fun onEvent() {
	}

	override fun onImageLoaded() {
	}

	init {
		reload()
	}

	fun reload() {
		// Set before the coroutine starts, so observers see loading before the request runs.
		pendingEvents.setLoading(true)
		viewModelScope.launch {
			val startTime = System.currentTimeMillis()
			val errors = mutableListOf<ScreenMessage>()

			when (val result = ApiClient.execute(MobilityStationDetailsRequest(screen.code, null))) {
				is ApiResult.Success -> {
					val station = result.data.station
					stationState.value = station

					// An empty attribution list is treated as missing, so the map gets null rather
					// than an empty list.
					val attributions = ConfigManager.getConfig().maps.mapbox.attributions
						?.takeIf(List<*>::isNotEmpty)
						?.map { Attribution2(it.id, it.text.resolve(), it.url?.resolve()) }

					val markers = ArrayList<Marker>()
					val pins = station.wrapInList()
					val tint = ThemedColor(-2080449, -2080449)
					val outlineColor = ColorUtils.darken(-2080449)
					val pinStyle = Marker.StandardStyle(tint, ThemedColor(outlineColor, outlineColor))
					// One marker per entry in pins, all with the same style and the same last
					// argument of 10.
					for (place in pins) {
						markers.add(Marker(place.latitude, place.longitude, pinStyle, 10))
					}
					mapState.value = StaticMapData(markers, ArrayList(), attributions)

					pendingEvents.setLoaded()
				}
				is ApiResult.ApiFailure -> {
					// If a station from an earlier load is already shown, a failure is only
					// collected as a message, so the screen keeps its data instead of switching to
					// an error state.
					if (this@MobilityStationDetailsViewModel.station != null) {
						errors += ScreenMessage.ApiError(result)
					} else {
						pendingEvents.setError(ScreenMessage.ApiError(result))
					}
				}
			}

			// Checked after the request whatever its outcome.
			if (!App.getInstance2().hasLocationPermission()) {
				errors += ScreenMessage.LocationPermissionRequired
			}
			isDebrecen.value = screen.regionId == "debrecen"

			val endTime = System.currentTimeMillis()
			val loadingTime = endTime - startTime
			// Runs as a child coroutine, so loading is cleared 250 ms after the request ends
			// without holding up this block.
			launch {
				delay(250)
				loading.value = false
			}
			(10000 - loadingTime).coerceIn(2500L, 10000L)
		}
	}

}
