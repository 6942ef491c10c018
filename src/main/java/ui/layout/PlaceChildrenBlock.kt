/*
 * Places each measured child at its precomputed main-axis position and at a cross-axis offset
 * taken from the remaining cross-axis space. A child's own cross-axis alignment overrides the
 * policy's vertical alignment.
 */
package ui.layout

import androidx.compose.ui.unit.LayoutDirection
import ui.measure.Placeable

class PlaceChildrenBlock(
    @JvmField val placeables: Array<Placeable?>,
    @JvmField val policy: RowColumnMeasurePolicy,
    @JvmField val crossAxisLayoutSize: Int,
    @JvmField val mainAxisPositions: IntArray
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(placementScope: Placeable.PlacementScope) {
        for (index in placeables.indices) {
            // Every slot must be filled, and mainAxisPositions must have at least as many entries
            // as placeables.
            val placeable: Placeable = placeables[index]!!
            val crossAxisAlignment = (placeable.parentData as? RowColumnParentData)?.crossAxisAlignment
            val crossPosition = if (crossAxisAlignment != null) {
                // With a cross size of 100 and a height of 40, the alignment gets 60 px of free
                // space, and the layout direction is always Ltr.
                crossAxisAlignment.align(crossAxisLayoutSize - placeable.height, LayoutDirection.Ltr)
            } else {
                policy.verticalAlignment.align(0, crossAxisLayoutSize - placeable.height)
            }
            placementScope.place(placeable, mainAxisPositions[index], crossPosition)
        }
    }
}
