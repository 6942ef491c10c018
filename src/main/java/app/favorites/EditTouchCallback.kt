package app.favorites

import androidx.recyclerview.widget.RecyclerView
import touch.DragCallback

/**
 * Drag handler for reordering favorites while editing, with swiping disabled.
 */
class EditTouchCallback(val delegate: FavoriteEditDelegate) : DragCallback() {

    init {
        // -1 means no item is being dragged.
        this.activePosition = -1
        this.swipeDirections = 8
        this.dragDirections = 3
        this.itemViewSwipeEnabled = false
        this.idleElevation = 0.0f
        this.dragElevation = 3.0f
    }

    /** Rows are dragged by their handle (DragHandleTouchListener), not by a long press. */
    override fun isLongPressDragEnabled(): Boolean = false

    /** The dragged row takes the target's place in the folder and the list at once. */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        delegate.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
}
