package app.transit.simple

import transit.model.Place

/**
 * A place made of several stops (DateFormatUtils.mergeStopsToPlace): their mean position, their
 * names joined, and the number of stops as its description.
 */
class PlaceLocation(
    override val latitude: Double,
    override val longitude: Double,
    override val name: String,
    override val description: String?
) : Place {

    override fun hasNonGeneratedName(): Boolean = true
}
