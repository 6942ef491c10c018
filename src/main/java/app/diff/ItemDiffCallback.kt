package app.diff

import androidx.recyclerview.widget.DiffUtil
import xc.Item

class ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
    /**
     * Returns false for every pair of items.
     */
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = false
    /**
     * Contents compare through the item's own equals.
     */
    override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem.equals(newItem)
}
