package app.places

import hu.torsalor.menetrend.helpers.transit.TextSearch
import transit.model.Place

object PlaceHelpers {

    /** True when the place's name holds [filter], case and accents ignored. */
    @JvmStatic
    fun matchesFilter(place: Place, filter: String): Boolean = TextSearch.contains(place.name, filter)
}
