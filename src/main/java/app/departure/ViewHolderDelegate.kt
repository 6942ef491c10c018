/*
 * Puts a single prebuilt holder into a delegate list. It matches only the item that is that very
 * holder object, binds nothing, and hands the holder out from createViewHolder once, throwing on
 * any second request.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup

internal class ViewHolderDelegate<VH : BaseViewHolder>(viewHolder: VH) : ItemBinder() {

    private val viewHolder = viewHolder
    private var inUse: Boolean = false

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) = Unit

    override fun isForItem(item: Any) = item === viewHolder

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        if (inUse) {
            throw RuntimeException("ViewHolder is already in use: " + viewHolder.javaClass.simpleName)
        }

        inUse = true
        return viewHolder
    }
}
