package touch

import android.graphics.Canvas
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * An ItemTouchHelper callback for a list whose rows are reordered by dragging: the directions a row
 * may be dragged and swiped in, whether swiping is on at all, and the elevation (dp) of a row while
 * it is dragged and after it is dropped. Subclasses move the row's data in onMove.
 */
abstract class DragCallback : ItemTouchHelper.Callback() {
    /** The adapter position of the row being dragged, -1 while none is. */
    @JvmField var activePosition = -1
    /**
     * Direction flags as makeMovementFlags takes them, such as ItemTouchHelper.UP or DOWN. 0 turns
     * swiping off for every row.
     */
    @JvmField var swipeDirections = 0
    @JvmField var dragDirections = 0
    @JvmField var itemViewSwipeEnabled = true
    /**
     * Both elevations are in dp and are turned into pixels each time they are set.
     */
    @JvmField var idleElevation = 0f
    @JvmField var dragElevation = 0f

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(dragDirections, swipeDirections)

    override fun isItemViewSwipeEnabled(): Boolean = itemViewSwipeEnabled

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Set only when a drag starts. Moves during the drag leave it at the starting position
            // until clearView resets it.
            activePosition = viewHolder.bindingAdapterPosition
        }
    }

    /** The dragged row is lifted to dragElevation (ItemTouchHelper's own lift is left out). */
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Passing false keeps the default draw from raising the elevation on its own, while the dX
        // and dY translation still applies.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, false)
        if (isCurrentlyActive) {
            // Converts dp to px. For example, 8 dp at density 2.0 gives 16 px.
            ViewCompat.setElevation(viewHolder.itemView, dragElevation * recyclerView.resources.displayMetrics.density)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs once the drag or swipe ends, so a dropped row always returns to idleElevation.
        ViewCompat.setElevation(viewHolder.itemView, idleElevation * recyclerView.resources.displayMetrics.density)
        activePosition = -1
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
