/*
 * Diff rules for Item lists: no two items count as the same, and contents are compared with
 * equals.
 */
package app.diff

import adapter.delegate.DiffCallback
import app.transit.data.Item

class ItemDiffCallback : DiffCallback<Item>() {
    override fun isSameItem(oldItem: Item, newItem: Item) = false
    override fun isSameContent(oldItem: Item, newItem: Item) = oldItem.equals(newItem)
}
