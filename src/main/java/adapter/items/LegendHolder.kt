package adapter.items

import adapter.delegate.ItemChangeListener
import adapter.delegate.ItemCollection
import adapter.delegate.ParentAware

/**
 * A section of at most one item: it holds an item, and shows it only while visible.
 */
class LegendHolder<T> @JvmOverloads constructor(
    private var item: T? = null,
    private var visible: Boolean = false
) : ItemCollection<T>, ParentAware {

    private var parent: ItemChangeListener? = null

    override fun setParent(parent: ItemChangeListener?) {
        this.parent = parent
    }

    override fun getParent(): ItemChangeListener? = parent

    override fun size(): Int = if (visible) 1 else 0

    /**
     * The index is ignored, and the item is returned even while the row is hidden.
     */
    override fun get(index: Int): T? = item

    /**
     * Replaces the item; a visible row is bound again with it.
     */
    fun setItem(item: T?) {
        this.item = item
        // While hidden there is no row to bind again; the new item shows once setVisible(true)
        // reports the insert.
        if (visible) {
            parent?.onItemRangeChanged(this, 0, 1, null)
        }
    }

    /**
     * Asks for the row to be bound again after the caller changed its item in place; nothing
     * happens while the row is hidden.
     */
    fun notifyChanged(payload: Any?) {
        if (visible) {
            parent?.onItemRangeChanged(this, 0, 1, payload)
        }
    }

    fun setVisible(visible: Boolean) {
        // A repeated value reports nothing, so the parent never sees a double insert or removal.
        if (this.visible == visible) return
        this.visible = visible
        if (visible) {
            parent?.onItemRangeInserted(this, 0, 1)
        } else {
            parent?.onItemRangeRemoved(this, 0, 1)
        }
    }

    fun isVisible(): Boolean = visible

    /**
     * Sets the item and shows it.
     */
    fun showItem(item: T) {
        // The item is set before showing. If hidden, setItem is silent and the insert shows the
        // new item. If already visible, setVisible does nothing and setItem's change binds it
        // again.
        setItem(item)
        setVisible(true)
    }

    /**
     * Hides the row and drops the item.
     */
    fun clear() {
        // The field is cleared directly, not through setItem, so no change is reported for a row
        // that has just been removed.
        setVisible(false)
        item = null
    }
}
