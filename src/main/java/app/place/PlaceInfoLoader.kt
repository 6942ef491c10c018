package app.place

import app.intents.DispatcherScope
import kotlinx.coroutines.Dispatchers
import transit.model.Place

/**
 * The background lookup of one PlaceMenuPresenter: a place known only by its name is looked up by
 * address, a place with coordinates but a generated name by its position. Each presenter makes a
 * new loader and cancels its scope's job when the action mode ends, so that no late answer
 * reaches a closed menu.
 */
class PlaceInfoLoader(@JvmField val regionId: String) {

    /** Answers are handed to the presenter on the main thread. */
    @JvmField
    val scope = DispatcherScope(Dispatchers.Main)

    /** What to look up, and the presenter that waits for the answer. */
    sealed class Requests(@JvmField val presenter: PlaceMenuPresenter) {
        // name is the free text sent to forward geocoding in the loader's region.
        class ByAddress(presenter: PlaceMenuPresenter, val name: String) : Requests(presenter)
        // Only the place's latitude and longitude are sent, to reverse geocoding.
        class ByPoint(presenter: PlaceMenuPresenter, val place: Place) : Requests(presenter)
    }
}
