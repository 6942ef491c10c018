/*
 * Forward-geocodes a text query within the activity's session and region, tagging the call
 * "place_search" and suspending until a ResultContainer comes back.
 */
package hu.torsalor.menetrend.ui.places

import geocode.GeocodeService

internal class PlaceSearchResultCoroutine(private val activity: PlaceSearchActivity, private val query: String) {
    suspend fun run(): ResultContainer =
            GeocodeService.forwardGeocode(
                "place_search",
                activity.sessionId,
                activity.regionId,
                query
            )
}
