/*
 * Adapts the collection-and-position API of AdapterDelegate to typed per-item hooks. A binder
 * decides from a single item whether it applies, creates its holder from an inflater for the
 * parent's context, and binds an item cast to T. isForItem should accept only items of type T,
 * because the casts in onBindViewHolder are unchecked.
 */
package adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate

internal typealias BaseItemDelegate = AdapterDelegate<ItemCollection<*>>

public abstract class ItemBinder<T, VH : BaseViewHolder> : BaseItemDelegate() {

    public abstract fun isForItem(item: Any?): Boolean
    public abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH
    public abstract fun bindItem(holder: VH, item: T, payloads: List<Any?>)

    override fun isForViewType(items: ItemCollection<*>, position: Int): Boolean {
        // A null item at the position throws here, so it never reaches isForItem.
        return isForItem(items[position]!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return createViewHolder(inflater, parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(items: ItemCollection<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        val item = items[position] as T
        bindItem(holder as VH, item, payloads)
    }
}
