/*
 * Reverse-geocodes the parent request's latitude and longitude, tagging the lookup "map_search"
 * and suspending until a ResultContainer returns.
 */
package hu.torsalor.menetrend.ui.places

import geocode.GeocodeService

internal class MapSearchResultCoroutine(private val parent: MapSearchActivity.LatLngRequest) {
    suspend fun run(): ResultContainer =
            GeocodeService.reverseGeocode(
                "map_search",
                parent.latLng.latitude,
                parent.latLng.longitude
            )
}
