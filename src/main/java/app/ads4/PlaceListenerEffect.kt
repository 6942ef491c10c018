package app.ads4

import androidx.compose.runtime.DisposableEffectResult
import app.transit.simple.GeoPoint
import app.location.ICompassState
import app.location.IOrientationProvider
import app.location.ITarget
import transit.model.Place

class PlaceListenerEffect(
    val model: GeoPoint,
    val callback: PlaceSelectCallback,
    val place: Place,
    val state: ICompassState,
    val listener: OrientationCallback
) : DisposableEffectResult {
    /**
     * Each unregister runs only when the object has the matching capability, so other
     * implementations are skipped without an error.
     */
    override fun dispose() {
        (model as? ITarget)?.removeTarget(callback)
        (place as? ITarget)?.removeTarget(callback)
        (state as? IOrientationProvider)?.listeners?.remove(listener)
    }
}
