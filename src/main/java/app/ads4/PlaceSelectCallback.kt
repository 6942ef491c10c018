package app.ads4

import androidx.compose.runtime.MutableState
import app.transit.simple.GeoPoint
import app.location.ICompassState
import app.location.ITarget
import app.location.TargetEvent
import transit.model.Place

/**
 * Re-runs the bearing update whenever a target selection fires, using the same inputs it was built
 * with.
 */
class PlaceSelectCallback(
    val model: GeoPoint,
    val place: Place,
    val state: ICompassState,
    val offset: MutableState<Double>
) : ITarget.ITargetCallback {
    override fun onSelected(event: TargetEvent) {
        updateBearing(model, place, state, offset)
    }
}
