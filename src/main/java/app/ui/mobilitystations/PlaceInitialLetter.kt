package app.ui.mobilitystations

import transit.model.Place

class PlaceInitialLetter(val filterHeaders : Boolean, val headers : List<Any>, val places : List<Place>) : (Int) -> String {
    override fun invoke(filterType: Int): String {
        // List position minus the optional leading row and the header entries
        val filterPlace = places.getOrNull(
            filterType - (if (filterHeaders) 1 else 0) - headers.size,
        )
        // A position out of range, or a null or empty name, yields the text "null".
        return filterPlace?.name?.firstOrNull()?.toString()?.uppercase().toString()
    }
}
