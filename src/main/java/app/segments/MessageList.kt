/*
 * Keeps TextItems ordered by ascending labelRes, with putMessage updating an existing label rather
 * than adding a second one. Every insert, change or removal is reported to the parent listener at
 * its position. Insertions and flushPending report before the list changes, while removeItem
 * reports after removing.
 */
package app.segments

import adapter.delegate.ItemChangeListener
import adapter.delegate.ItemCollection
import adapter.delegate.ParentAware

import app.model3.TextItem

class MessageList : ItemCollection<TextItem>, ParentAware {

    private val items = mutableListOf<TextItem>()
    private var parent: ItemChangeListener? = null

    override fun setParent(parent: ItemChangeListener?) { this.parent = parent }
    override fun getParent() = parent

    override fun size() = items.size
    override fun get(position: Int) = items[position]

    fun flushPending() {
        // An empty list returns early, so no zero-length removal is reported.
        if (items.isEmpty()) return
        parent?.onItemRangeRemoved(this, 0, items.size)
        items.clear()
    }

    fun removeItem(res: Int) {
        // Only the first item with a matching labelRes is removed. If none matches, nothing
        // changes and nothing is reported.
        items.indices.forEach {
            if (items[it].labelRes != res) return@forEach
            items.removeAt(it)
            parent?.onItemRangeRemoved(this, it, 1)
            return
        }
    }

    fun putMessage(res: Int, message: String) {
        var index = -1

        // Walks backwards so that index ends on the first item with a larger key.
        items.indices.reversed().forEach {
            val item = items[it]
            val r = item.labelRes
            when {
                r == res -> {
                    item.text = message
                    parent?.onItemRangeChanged(this, it, 1, null)
                    return
                }
                res < r -> index = it
            }
        }

        if (index != -1) {
            parent?.onItemRangeInserted(this, index, 1)
            items.add(index, TextItem(res, message))
        } else {
            parent?.onItemRangeInserted(this, items.size, 1)
            items.add(TextItem(res, message))
        }
    }
}
