/*
 * Cleanup handle returned from distanceText's DisposableEffect: dispose detaches the listener from
 * the source and the place, but only from whichever of them implements LocationObserver.
 */
package app.ads4

import androidx.compose.runtime.DisposableEffectResult
import app.transit.simple.GeoPoint
import app.transit.simple.LocationObserver
import transit.model.Place

class PlaceSelectionAction(val source: GeoPoint?, val listener: PlaceChangeListener, val place: Place) : DisposableEffectResult {
    override fun dispose() {
        (source as? LocationObserver)?.removeObserver(listener)
        (place as? LocationObserver)?.removeObserver(listener)
    }
}
