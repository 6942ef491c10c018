package app.ui.mobilitystations

import transit.model.Place

/**
 * Content type of the place row at the given index. Every row uses the default `null` type.
 */
class PlaceAtLambda(val params: List<Place>) : Function1<Int, Any?> {
    override fun invoke(place: Int): Any? {
        // The lookup throws IndexOutOfBoundsException for a bad index, even though the element
        // itself is discarded.
        params[place]
        return null
    }
}
