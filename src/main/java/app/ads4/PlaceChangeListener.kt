/*
 * Bridges location updates to Compose: each change recomputes the formatted distance between the
 * captured source and place and writes it into the shared state.
 */
package app.ads4

import androidx.compose.runtime.MutableState
import app.transit.simple.GeoPoint
import app.transit.simple.LocationObserver
import app.transit.simple.ObservableLocation
import transit.model.Place

class PlaceChangeListener(val source: GeoPoint?, val place: Place, val valueState: MutableState<String?>) : LocationObserver.Callback {
    override fun onLocationChanged(observable: ObservableLocation) {
        updateDistance(source, place, valueState)
    }
}
