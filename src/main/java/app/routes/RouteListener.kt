package app.routes

import android.net.Uri
import app.steps.ItineraryFragment
import app.transit.simple.FareInfo
import links.LinkOpener

/**
 * Opens the link a stop of the itinerary offers (its useful link) in the browser. The itinerary
 * screen passes kind 1 for this call site; it is kept so the call reads like the screen's other
 * (kind, target) callbacks.
 */
class RouteListener(val kind: Int, val fragment: ItineraryFragment) : (FareInfo) -> Unit {
    override fun invoke(link: FareInfo) {
        // Uri.parse does not validate, so the url reaches the opener exactly as the FareInfo holds
        // it.
        LinkOpener.open(fragment.requireActivity(), Uri.parse(link.url))
    }
}
