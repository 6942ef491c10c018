/*
 * A location callback that recomputes the bearing through updateBearing, using its captured model,
 * place, state and offset, on every location change. The new location value is not passed along.
 */
package app.ads4

import androidx.compose.runtime.MutableState
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import app.transit.simple.LocationObserver
import app.transit.simple.ObservableLocation
import transit.model.Place

class PlaceSelectCallback(
    val model: GeoPoint,
    val place: Place,
    val state: UnsetPlaceholder,
    val offset: MutableState<Double>
) : LocationObserver.Callback {
    override fun onLocationChanged(location: ObservableLocation) {
        updateBearing(model, place, state, offset)
    }
}
