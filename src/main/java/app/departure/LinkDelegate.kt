/*
 * Shows FareInfo entries as link rows, using getDisplayName for the text, and opens the entry's
 * url when a row is tapped. The click handler is registered only when a StopFragment was supplied.
 * The holder keeps the bound FareInfo so onClick can read its url.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import analytics.Analytics
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.transit.simple.FareInfo
import links.LinkOpener
import linkbinding.LinkBinding
import app.ui3.StopFragment

/**
 * A minimal [ItemBinder] for [FareInfo] link items.
 */
class LinkDelegate(
        val listener: StopFragment?
) : ItemBinder() {

    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): LinkViewHolder {
        return LinkViewHolder(
                LinkBinding.inflate(
                        inflater, parent, false
                ),
                listener
        )
    }

    override fun bindItem(
            baseHolder: BaseViewHolder,
            anyItem: Any,
            payloads: MutableList<Any>
    ) {
        // The casts assume the adapter routes only LinkViewHolder instances and FareInfo items to
        // this binder, as isForItem checks.
        val holder = baseHolder as LinkViewHolder
        val item = anyItem as FareInfo
        holder.item = item
        holder.binding.text.text = item.getDisplayName()
    }

    override fun isForItem(item: Any?): Boolean = item is FareInfo

    class LinkViewHolder(
            val binding: LinkBinding,
            val listener: StopFragment?
    ): BaseViewHolder(binding.root, 0),
            View.OnClickListener {

        var item: FareInfo? = null

        init {
            if (listener != null) {
                binding.root.setOnClickListener(this)
            }
        }

        override fun onClick(view: View) {
            // Inside run, requireActivity belongs to the fragment and throws IllegalStateException
            // if the fragment is not attached. The click is logged before the url is parsed and
            // handed to LinkOpener.
            listener?.run {
                val link = item!!
                Analytics.onButtonClick("useful_link")
                LinkOpener.open(requireActivity(), Uri.parse(link.url))
            }
        }

    }

}
