package geocode

import android.location.Address
import android.location.Geocoder
import app.places.PlaceHelpers
import geocode.model.ForwardGeocodeResult
import geocode.model.ReverseGeocodeResult
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice
import hu.torsalor.menetrend.config.entities.common.LatLngBounds
import java.io.IOException
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The platform Geocoder's place at a coordinate, as GeocodeService tries it before the API. A
 * null answer from the Geocoder or an IOException gives null, with the reason ("null",
 * "exception") left in [status] for the API's telemetry; an empty answer still gives a place at
 * the raw coordinates with a no_results notice.
 */
internal fun reverseLookup(latitude: Double, longitude: Double, status: Ref.ObjectRef<String>): ReverseGeocodeResult? {
    try {
        // A blocking call that asks for one address at most.
        val addresses: List<Address>? = Geocoder(App.getInstance()).getFromLocation(latitude, longitude, 1)
        if (addresses == null) {
            status.element = "null"
        } else if (addresses.isNotEmpty()) {
            return ReverseGeocodeResult(PlaceHelpers.addressToGeoPlace(addresses.first()), null)
        } else {
            // Locale.ENGLISH keeps the dot separator. Example: 47.5, 19.04 gives "[47.500000,
            // 19.040000]".
            val place = GeoPlace(latitude, longitude, String.format(Locale.ENGLISH, "[%.6f, %.6f]", latitude, longitude), null, true)
            return ReverseGeocodeResult(place, Notice("no_results", App.getInstance().getString(R.string.no_results_nearby)))
        }
    } catch (e: IOException) {
        status.element = "exception"
    }
    return null
}

/**
 * The platform Geocoder's places (at most 10) for [query] within [bounds], keeping those inside
 * [area]; null with the reason ("empty", "null", "exception") left in [method] when the Geocoder
 * found nothing, so GeocodeService asks the API. Matches that all fall outside [area] give an
 * empty list with a no_results notice instead.
 */
internal fun forwardLookup(query: String, bounds: LatLngBounds, area: LatLngBounds, method: Ref.ObjectRef<String>): ForwardGeocodeResult? {
    try {
        // bounds only guide the search; the results are filtered against area afterwards.
        val addresses: List<Address>? = Geocoder(App.getInstance()).getFromLocationName(
            query, 10, bounds.minLatitude, bounds.minLongitude, bounds.maxLatitude, bounds.maxLongitude,
        )
        if (addresses == null) {
            method.element = "null"
        } else if (addresses.isEmpty()) {
            method.element = "empty"
        } else {
            // The edges count as inside, as in RegionChecks.contains.
            val places = addresses.filter {
                it.latitude >= area.minLatitude && it.latitude <= area.maxLatitude &&
                    it.longitude >= area.minLongitude && it.longitude <= area.maxLongitude
            }.map { PlaceHelpers.addressToGeoPlace(it) }
            // An empty list after filtering still returns a result, so the API isn't asked.
            val notice = if (places.isEmpty()) Notice("no_results", App.getInstance().getString(R.string.no_results_nearby)) else null
            return ForwardGeocodeResult(places, null, notice)
        }
    } catch (e: IOException) {
        method.element = "exception"
    }
    return null
}

/**
 * The box grown [factor] times about its centre, in both directions; GeocodeService keeps the
 * Geocoder's matches within 1.5 times the region's service area.
 */
internal fun LatLngBounds.expand(factor: Double): LatLngBounds {
    // Example: a height of 0.2° with factor 1.5 grows it by 0.05° above and below.
    val latGrow = (maxLatitude - minLatitude) * (factor - 1) / 2
    val lonGrow = (maxLongitude - minLongitude) * (factor - 1) / 2
    return LatLngBounds(minLatitude - latGrow, minLongitude - lonGrow, maxLatitude + latGrow, maxLongitude + lonGrow)
}
