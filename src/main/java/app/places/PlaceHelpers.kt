package app.places

import android.location.Address
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import java.util.Locale
import hu.torsalor.menetrend.helpers.transit.TextSearch
import transit.model.Place
import transit.model.Stop

/**
 * Filtering and conversion of places. The filters keep the input order and return a new ArrayList,
 * which is empty when nothing matches.
 */
object PlaceHelpers {

    /** True when the place's name holds [filter], case and accents ignored. */
    @JvmStatic
    fun matchesFilter(place: Place, filter: String): Boolean = TextSearch.contains(place.name, filter)

    /**
     * The stops of the all-stops list: those not hidden from search whose name, street or id holds
     * [filter] (case and accents ignored), in the given order; a null or empty filter keeps them all.
     */
    @JvmStatic
    fun filterStops(stops: Array<out Stop>, filter: String?): ArrayList<Stop> = stops.filterTo(ArrayList()) { stop ->
        !stop.isHiddenFromSearch && (filter.isNullOrEmpty() || TextSearch.contains(stop.name, filter) ||
                stop.street?.let { TextSearch.contains(it, filter) } == true || TextSearch.contains(stop.id.entityId, filter))
    }

    /** The places whose name holds [filter] (case and accents ignored), in the given order. */
    @JvmStatic
    fun <T : Place> filterPlaces(places: Array<out T>, filter: String): ArrayList<T> =
        places.filterTo(ArrayList()) { matchesFilter(it, filter) }

    /**
     * A platform Geocoder address as a place: its first address line names it (the coordinates,
     * as "[47.497900, 19.040200]", when it has none) and its locality describes it.
     */
    @JvmStatic
    fun addressToGeoPlace(address: Address): GeoPlace {
        val line = address.getAddressLine(0)
        // Locale.ENGLISH keeps a dot as the decimal separator in any device locale, and %.6f
        // always gives six decimals.
        val name = line ?: String.format(Locale.ENGLISH, "[%.6f, %.6f]", address.latitude, address.longitude)
        // The last argument flags a name built from coordinates rather than an address line. The
        // locality may be null.
        return GeoPlace(address.latitude, address.longitude, name, address.locality, line == null)
    }
}
