/*
 * A visitor that recomputes the bearing through updateBearing, using the model, place, state and
 * offset captured at construction, each time visit is called. The parent argument itself is not
 * read.
 */
package app.ads4

import androidx.compose.runtime.MutableState
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import app.transit.simple.ItemHolderVisitable
import transit.model.Place

class OrientationCallback(
    val model: GeoPoint,
    val place: Place,
    val state: UnsetPlaceholder,
    val offset: MutableState<Double>
) : ItemHolderVisitable.Visitor {
    override fun visit(parent: UnsetPlaceholder) {
        updateBearing(model, place, state, offset)
    }
}
