package gesture

import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Widens the screen edge from which a drag opens the main drawer. DrawerLayout keeps its two
 * ViewDragHelpers private, so they are read by reflection; their edge size is public.
 */
class DrawerDragEdge(private val drawerLayout: DrawerLayout) {

    /**
     * Sets both draggers' edge size to their default size times multiplier. Where a DrawerLayout
     * release names its draggers otherwise, the edges keep their default size.
     */
    fun setEdgeSizeMultiplier(multiplier: Float) {
        // Both sides are widened, so a drawer on either edge gets the wider strip. A missing field
        // only skips that side.
        for (name in arrayOf("mLeftDragger", "mRightDragger")) {
            try {
                val field = DrawerLayout::class.java.getDeclaredField(name)
                field.isAccessible = true
                val dragger = field.get(drawerLayout) as ViewDragHelper
                // The result is truncated toward zero: a default of 20 px times 1.5 gives 30. A
                // multiplier below 1 narrows the edge.
                dragger.edgeSize = (dragger.defaultEdgeSize * multiplier).toInt()
            } catch (e: ReflectiveOperationException) {
                // Default edge size stays.
            }
        }
    }
}
