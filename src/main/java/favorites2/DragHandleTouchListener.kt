package favorites2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging a row as soon as its drag handle is pressed, so reordering in edit mode needs no
 * long press. The list's ItemTouchHelper is found among the RecyclerView's item decorations,
 * where attaching it puts it; a list without one does not drag.
 */
class DragHandleTouchListener(private val holder: ItemViewHolder) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the press starts a drag; every other event is left unhandled for the view and the
        // list.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // A row that isn't in a RecyclerView right now can't be dragged.
            val recyclerView = holder.itemView.parent as? RecyclerView ?: return false
            for (i in 0 until recyclerView.itemDecorationCount) {
                val decoration = recyclerView.getItemDecorationAt(i)
                if (decoration is ItemTouchHelper) {
                    decoration.startDrag(holder)
                    // Consuming the press keeps it from reaching the handle as a tap.
                    return true
                }
            }
        }
        return false
    }
}
