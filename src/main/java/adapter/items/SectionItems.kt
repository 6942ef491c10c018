package adapter.items

import adapter.delegate.DiffCallback
import adapter.delegate.ItemChangeListener
import adapter.delegate.ItemCollection
import adapter.delegate.ParentAware
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

/**
 * A section showing a list. The list is replaced as a whole; with a DiffCallback only the rows that
 * differ are reported, so RecyclerView animates the change.
 */
class SectionItems<T> : ItemCollection<T>, ParentAware {

    private var parent: ItemChangeListener? = null

    /**
     * Set directly only by a caller that then reports its own change, as a presenter appending to
     * its mutable list does; the JVM name keeps the setter apart from setItems(List).
     */
    @set:JvmName("replaceItems")
    var items: List<T> = emptyList()

    override fun setParent(parent: ItemChangeListener?) {
        this.parent = parent
    }

    override fun getParent(): ItemChangeListener? = parent

    override fun size(): Int = items.size

    override fun get(index: Int): T = items[index]

    fun isEmpty(): Boolean = items.isEmpty()

    fun isNotEmpty(): Boolean = items.isNotEmpty()

    fun contains(item: T): Boolean = items.contains(item)

    /**
     * Shows items (none for null). Without diff the old rows are reported removed and the new ones
     * inserted.
     */
    @JvmOverloads
    fun setItems(items: List<T>?, diff: DiffCallback<T>? = null) {
        val old = this.items
        val new = items ?: emptyList()
        // The new list is in place before any event, so the parent reads the new rows when it is
        // notified.
        this.items = new
        // Without a parent, the list is still replaced but nothing is reported.
        val parent = parent ?: return
        if (diff == null) {
            // Empty ranges are skipped. For example, 3 old rows and 5 new ones report removed
            // 0..2, then inserted 0..4.
            if (old.isNotEmpty()) parent.onItemRangeRemoved(this, 0, old.size)
            if (new.isNotEmpty()) parent.onItemRangeInserted(this, 0, new.size)
            return
        }
        // The callback compares old and new positions; it is set up again on every call, so it
        // never holds a stale pair of lists.
        diff.oldList = old
        diff.newList = new
        // calculateDiff runs on the calling thread, and this form detects moves.
        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                parent.onItemRangeInserted(this@SectionItems, position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                parent.onItemRangeRemoved(this@SectionItems, position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                parent.onItemMoved(this@SectionItems, fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                parent.onItemRangeChanged(this@SectionItems, position, count, payload)
            }
        })
    }

    /**
     * As [setItems], with DiffUtil's detectMoves choice given: false skips the search for moved
     * rows.
     */
    fun setItems(items: List<T>?, diff: DiffCallback<T>?, detectMoves: Boolean) {
        // Without a diff, or with moves wanted, the two-argument form already does the work.
        if (diff == null || detectMoves) {
            setItems(items, diff)
            return
        }
        val old = this.items
        val new = items ?: emptyList()
        this.items = new
        val parent = parent ?: return
        diff.oldList = old
        diff.newList = new
        // With move detection off, a moved row is reported as a removal plus an insertion.
        DiffUtil.calculateDiff(diff, false).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                parent.onItemRangeInserted(this@SectionItems, position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                parent.onItemRangeRemoved(this@SectionItems, position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                parent.onItemMoved(this@SectionItems, fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                parent.onItemRangeChanged(this@SectionItems, position, count, payload)
            }
        })
    }

    /**
     * Asks for every row to be bound again.
     */
    fun notifyItemsChanged() {
        // An empty list reports nothing, so no zero-length change reaches the parent.
        if (items.isNotEmpty()) parent?.onItemRangeChanged(this, 0, items.size, null)
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // The positions are this section's own and are not checked against items.
        parent?.onItemRangeChanged(this, positionStart, itemCount, payload)
    }
}
