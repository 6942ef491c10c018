package adapter.items

import adapter.delegate.ItemChangeListener
import adapter.delegate.ItemCollection
import adapter.delegate.ParentAware

/**
 * A section of exactly one item that never changes identity, e.g. a header holder or a marker
 * string that a binder recognises.
 */
class ItemWrapper<T>(private val item: T) : ItemCollection<T>, ParentAware {

    private var parent: ItemChangeListener? = null

    override fun setParent(parent: ItemChangeListener?) {
        this.parent = parent
    }

    override fun getParent(): ItemChangeListener? = parent

    override fun size(): Int = 1

    /**
     * The index is ignored; with size 1, the only valid index is 0.
     */
    override fun get(index: Int): T = item

    fun get(): T = item

    /**
     * Asks for the item to be bound again, after the caller changed its contents in place.
     */
    fun notifyChanged() {
        // Position 0 is this section's own; the parent adds the section's offset.
        parent?.onItemRangeChanged(this, 0, 1, null)
    }
}
