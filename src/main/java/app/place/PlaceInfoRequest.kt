package app.place

import geocode.GeocodeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transit.model.Place

/**
 * Runs one [PlaceInfoLoader.Requests] through the app's geocoder and shows the place it finds in
 * the presenter's menu. An address with no match leaves the menu as it is.
 */
class PlaceInfoRequest(private val request: PlaceInfoLoader.Requests, private val loader: PlaceInfoLoader) {

    suspend fun run() {
        // Only the first forward match is used. Reverse geocoding yields at most one place.
        val found: Place? = when (request) {
            is PlaceInfoLoader.Requests.ByAddress ->
                GeocodeService.forwardGeocode(TELEMETRY_SOURCE, loader.regionId, loader.regionId, request.name).places.firstOrNull()
            is PlaceInfoLoader.Requests.ByPoint ->
                GeocodeService.reverseGeocode(TELEMETRY_SOURCE, request.place.latitude, request.place.longitude).place
        }
        // The lookups run on the caller's dispatcher; only the presenter callback switches to
        // Main. A null result never reaches the presenter.
        if (found != null) {
            withContext(Dispatchers.Main) { request.presenter.onPlaceLoaded(found) }
        }
    }

    private companion object {
        /** Tells the geocoding API which screen asked. */
        const val TELEMETRY_SOURCE = "place_menu"
    }
}
