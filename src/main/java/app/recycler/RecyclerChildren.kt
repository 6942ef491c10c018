/*
 * Walks the RecyclerView's attached child views in index order and calls the callback with each
 * child's ViewHolder. Children whose adapter position is -1 are skipped, and so are children for
 * which getChildViewHolder gives null.
 */
package app.recycler

import androidx.recyclerview.widget.RecyclerView

object RecyclerChildren {
    @JvmStatic
    fun forEachAttachedHolder(recyclerView: RecyclerView, block: HolderCallback) {
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            // The cast throws ClassCastException if a child's layout params are not
            // RecyclerView.LayoutParams.
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // -1 means the child's holder has no position
            if (layoutParams.viewAdapterPosition == -1) {
                continue
            }
            val holder = recyclerView.getChildViewHolder(child)
            if (holder != null) {
                block.onHolder(holder)
            }
        }
    }
}
