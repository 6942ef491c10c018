/*
 * Reports range changes from a child collection with the same meaning as RecyclerView's notify
 * calls, and `child` identifies which collection sent them.
 */
package adapter.delegate

public interface ItemChangeListener {

    public fun onItemRangeInserted(child: ItemCollection<*>, positionStart: Int, itemCount: Int)
    public fun onItemRangeRemoved(child: ItemCollection<*>, positionStart: Int, itemCount: Int)
    public fun onItemMoved(child: ItemCollection<*>, fromPosition: Int, toPosition: Int)
    public fun onItemRangeChanged(child: ItemCollection<*>, positionStart: Int, itemCount: Int, payload: Any?)
}
