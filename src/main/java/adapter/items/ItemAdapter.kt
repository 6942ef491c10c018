package adapter.items

import adapter.delegate.ItemChangeListener
import adapter.delegate.ItemCollection
import adapter.delegate.ParentAware

/**
 * The sections of a list, one after the other. Each section reports its changes in its own
 * positions; they are passed on shifted by the size of the sections before it.
 */
class ItemAdapter<T> : ItemCollection<T>, ParentAware, ItemChangeListener {

    private val sections = ArrayList<ItemCollection<*>>()
    private var parent: ItemChangeListener? = null

    override fun setParent(parent: ItemChangeListener?) {
        this.parent = parent
    }

    override fun getParent(): ItemChangeListener? = parent

    /**
     * Appends a section. Sections are expected to be added before the adapter shows them.
     */
    fun add(section: ItemCollection<*>) {
        sections.add(section)
        if (section is ParentAware) {
            // The section then reports its changes here, where they are shifted by its offset
            // before going up.
            section.setParent(this)
        }
    }

    /**
     * The total is summed on every call, so a section's size change shows at once without extra
     * bookkeeping.
     */
    override fun size(): Int = sections.sumOf { it.size() }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): T? {
        var position = index
        for (section in sections) {
            val size = section.size()
            // Each section's size is subtracted in turn. With sizes 2, 0 and 3, index 3 passes the
            // first section (3 - 2 = 1) and the empty one, then returns item 1 of the third.
            if (position < size) return section[position] as T?
            position -= size
        }
        throw IndexOutOfBoundsException("Index $index out of ${size()} items")
    }

    /**
     * The position of the first row of section, or -1 when it is not one of these sections.
     */
    fun indexOf(section: ItemCollection<*>): Int {
        var offset = 0
        for (s in sections) {
            // Sections are matched by identity, so two equal but distinct sections keep separate
            // offsets.
            if (s === section) return offset
            offset += s.size()
        }
        return -1
    }

    override fun onItemRangeInserted(child: ItemCollection<*>, positionStart: Int, itemCount: Int) {
        // The offset only counts the sections before the child, so it stays right even though the
        // child's size has already changed.
        parent?.onItemRangeInserted(this, indexOf(child) + positionStart, itemCount)
    }

    override fun onItemRangeRemoved(child: ItemCollection<*>, positionStart: Int, itemCount: Int) {
        parent?.onItemRangeRemoved(this, indexOf(child) + positionStart, itemCount)
    }

    override fun onItemMoved(child: ItemCollection<*>, fromPosition: Int, toPosition: Int) {
        val offset = indexOf(child)
        parent?.onItemMoved(this, offset + fromPosition, offset + toPosition)
    }

    override fun onItemRangeChanged(child: ItemCollection<*>, positionStart: Int, itemCount: Int, payload: Any?) {
        parent?.onItemRangeChanged(this, indexOf(child) + positionStart, itemCount, payload)
    }
}
