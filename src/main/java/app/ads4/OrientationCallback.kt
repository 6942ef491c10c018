package app.ads4

import androidx.compose.runtime.MutableState
import app.transit.simple.GeoPoint
import app.location.ICompassState
import app.location.IOrientationProvider
import transit.model.Place

/**
 * Recomputes the bearing on each orientation change. It reads the stored state, not the
 * orientation argument.
 */
class OrientationCallback(
    val model: GeoPoint,
    val place: Place,
    val state: ICompassState,
    val offset: MutableState<Double>
) : IOrientationProvider.OrientationListener {
    override fun onOrientationChanged(orientation: ICompassState) {
        updateBearing(model, place, state, offset)
    }
}
