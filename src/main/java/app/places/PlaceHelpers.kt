package app.places

import hu.torsalor.menetrend.helpers.transit.TextSearch
import transit.model.Place
import transit.model.Stop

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
}
