/*
 * Acts as a RecyclerView adapter that reads its item count and items from an ItemCollection and
 * hands view-type choice, holder creation and binding to ItemBinder delegates kept in a manager
 * keyed by view type. Assigning `collection` detaches the old collection, makes this adapter the
 * parent of the new one, and issues remove, change and insert notifications for the size
 * difference. As an ItemChangeListener it passes a child collection's change callbacks on as the
 * matching notify calls. Binders should be added before the RecyclerView asks for view types.
 */
package adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegatesManager
import kotlin.properties.Delegates

public open class DelegationAdapter<T : ItemCollection<*>> : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemChangeListener {

    private val delegatesManager: AdapterDelegatesManager<ItemCollection<*>> = AdapterDelegatesManager()

    /**
     * Runs on every assignment. For example, old size 5 and new size 3 removes 2 items from
     * position 3 and then changes positions 0 to 2. Old size 2 and new size 4 changes positions 0
     * to 1 and then inserts 2 items at position 2.
     */
    private val collectionDelegate = Delegates.observable<T?>(null) { _, oldCollection, newCollection ->
        val oldSize = oldCollection?.size() ?: 0
        // The old collection's parent is cleared only while it still points to this adapter, so a
        // collection that has already moved to another adapter keeps that adapter as its parent.
        if (oldCollection is ParentAware && oldCollection.getParent() === this) {
            oldCollection.setParent(null)
        }
        if (newCollection is ParentAware) {
            newCollection.setParent(this)
        }

        val newSize = newCollection?.size() ?: 0
        val commonSize = minOf(oldSize, newSize)

        if (newSize < oldSize) {
            notifyItemRangeRemoved(newSize, oldSize - newSize)
        }
        if (commonSize > 0) {
            notifyItemRangeChanged(0, commonSize, null)
        }
        if (newSize > oldSize) {
            notifyItemRangeInserted(oldSize, newSize - oldSize)
        }
    }
    var collection by collectionDelegate

    /**
     * Takes the first free key, starting the search at the current delegate count. With keys 0 and
     * 1, the count is 2 and key 2 is used. With keys 0 and 2, key 2 is taken, so key 3 is used.
     */
    public fun addDelegate(delegate: ItemBinder) {
        val delegates = delegatesManager.delegates
        var viewType = delegates.size()

        while (true) {
            if (delegates.get(viewType) == null) {
                // The code refuses this key and throws instead of registering the delegate under
                // it.
                if (viewType == 2147483646) {
                    throw IllegalArgumentException("The view type = 2147483646 is reserved for fallback adapter delegate (see setFallbackDelegate() ). Please use another view type.")
                } else if (delegates.get(viewType) != null) {
                    throw IllegalArgumentException("An AdapterDelegate is already registered for the viewType = $viewType. Already registered AdapterDelegate is ${delegates.get(viewType)}")
                } else {
                    delegates.put(viewType, delegate)
                    return
                }
            }

            ++viewType
            if (viewType == 2147483646) {
                throw IllegalArgumentException("Oops, we are very close to Integer.MAX_VALUE. It seems that there are no more free and unused view type integers left to add another AdapterDelegate.")
            }
        }
    }

    /**
     * Compares by identity and returns the delegate's key, or RecyclerView.NO_ID converted to Int
     * (-1) when the delegate is not registered.
     */
    public fun findViewType(delegate: ItemBinder): Int {
        val delegates = delegatesManager.delegates
        val size = delegates.size()
        var index = -1
        for (i in 0 until size) {
            if (delegates.valueAt(i) === delegate) {
                index = i
                break
            }
        }
        return if (index == -1) RecyclerView.NO_ID.toInt() else delegates.keyAt(index)
    }

    override fun onItemRangeInserted(child: ItemCollection<*>, positionStart: Int, itemCount: Int) {
        notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onItemRangeRemoved(child: ItemCollection<*>, positionStart: Int, itemCount: Int) {
        notifyItemRangeRemoved(positionStart, itemCount)
    }

    override fun onItemMoved(child: ItemCollection<*>, fromPosition: Int, toPosition: Int) {
        // A move to the same position sends no notification.
        if (fromPosition != toPosition) {
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onItemRangeChanged(child: ItemCollection<*>, positionStart: Int, itemCount: Int, payload: Any?) {
        notifyItemRangeChanged(positionStart, itemCount, payload)
    }

    override fun getItemCount(): Int {
        val collection = collection
        // A null collection shows as an empty list.
        return collection?.size() ?: 0
    }

    /**
     * Requires a non-null collection. The first delegate, in the manager's index order, whose
     * isForViewType accepts the position decides the view type.
     */
    override fun getItemViewType(position: Int): Int {
        val collection = collection!!
        val delegates = delegatesManager.delegates
        for (i in 0 until delegates.size()) {
            val delegate = delegates.valueAt(i)
            if (delegate.isForViewType(collection, position)) {
                return delegates.keyAt(i)
            }
        }
        // When no delegate matches, the message includes the item's text only if the collection is
        // also a List.
        val message = if (collection is List<*>) {
            "No AdapterDelegate added that matches item=" + (collection as List<*>)[position]!!.toString() + " at position=" + position + " in data source"
        } else {
            "No AdapterDelegate added for item at position=" + position + ". items=" + collection
        }
        throw NullPointerException(message)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val collection = collection!!
        // Passes EMPTY_PAYLOADS so that binders always receive a list, even on a bind without
        // payloads.
        delegatesManager.onBindViewHolder(collection, position, holder, AdapterDelegatesManager.EMPTY_PAYLOADS)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        val collection = collection!!
        delegatesManager.onBindViewHolder(collection, position, holder, payloads)
    }

    /**
     * viewType must be a key that addDelegate handed out. A missing delegate, or a null holder
     * from it, raises a NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegates = delegatesManager.delegates
        val delegate = delegates.get(viewType)

        delegate ?: throw NullPointerException("No AdapterDelegate added for ViewType $viewType")
        val holder = delegate.onCreateViewHolder(parent)
                ?: throw NullPointerException("ViewHolder returned from AdapterDelegate $delegate for ViewType =$viewType is null!")
        return holder
    }
}
