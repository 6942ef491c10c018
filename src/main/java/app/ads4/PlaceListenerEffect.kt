/*
 * The disposal side of an effect, which undoes registrations. It removes callback from model and
 * place when they are LocationObserver instances, and removes listener from state's items when
 * state is a FloatHolder.
 */
package app.ads4

import androidx.compose.runtime.DisposableEffectResult
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import app.transit.simple.FloatHolder
import app.transit.simple.LocationObserver
import transit.model.Place

class PlaceListenerEffect(
    val model: GeoPoint,
    val callback: PlaceSelectCallback,
    val place: Place,
    val state: UnsetPlaceholder,
    val listener: OrientationCallback
) : DisposableEffectResult {
    override fun dispose() {
        (model as? LocationObserver)?.removeObserver(callback)
        (place as? LocationObserver)?.removeObserver(callback)
        (state as? FloatHolder)?.items?.remove(listener)
    }
}
