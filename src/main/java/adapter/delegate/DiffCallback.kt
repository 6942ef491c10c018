/*
 * Provides a DiffUtil.Callback over two lists that the caller assigns before diffing, while
 * subclasses supply the identity and content comparisons. Both `oldList` and `newList` must be set
 * before DiffUtil queries the callback, or the `!!` accessors throw. getChangePayload returns null
 * after its bounds check, so changed items are rebound in full without a partial payload.
 */
package adapter.delegate

import androidx.recyclerview.widget.DiffUtil

@Suppress("LeakingThis")
public abstract class DiffCallback<T> : DiffUtil.Callback() {

    public var oldList: List<T>? = null
    public var newList: List<T>? = null

    public abstract fun isSameItem(oldItem: T, newItem: T): Boolean
    public abstract fun isSameContent(oldItem: T, newItem: T): Boolean

    @Suppress("UNCHECKED_CAST")
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return isSameItem(oldList!![oldItemPosition], newList!![newItemPosition])
    }

    @Suppress("UNCHECKED_CAST")
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return isSameContent(oldList!![oldItemPosition], newList!![newItemPosition])
    }

    /**
     * An index outside either list throws IndexOutOfBoundsException here.
     */
    private fun checkBounds(oldItemPosition: Int, newItemPosition: Int) {
        // Only reads both items; their values are not used.
        oldList!![oldItemPosition]
        newList!![newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        checkBounds(oldItemPosition, newItemPosition)
        return null
    }

    override fun getNewListSize(): Int {
        return newList!!.size
    }

    override fun getOldListSize(): Int {
        return oldList!!.size
    }
}
