package app.routes

import app.staticmap.BoundingBox
import app.steps.ItineraryFragment

/**
 * Opens the map of the itinerary zoomed to the bounds of the part the user tapped (a transfer's or
 * the whole trip's static map). The itinerary screen passes kind 2 for this call site.
 */
class RouteConsumer(val kind: Int, val fragment: ItineraryFragment) : (BoundingBox) -> Unit {
    /**
     * kind is not read here; any bounds opens the map.
     */
    override fun invoke(bounds: BoundingBox) {
        fragment.openMap(bounds)
    }
}
