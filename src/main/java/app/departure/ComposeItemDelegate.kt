/*
 * Shows BookingDetailsData in a ComposeView inside a recycled list item, rendering it through
 * ThemedContent on each bind.
 */
package app.departure

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import app.listeners.ResultCallback
import app.model3.BookingDetailsData
import base.MapController
import ui.binding.ComposeBinding
import hu.torsalor.menetrend.R

class ComposeItemDelegate(callback: ResultCallback) :
    ItemBinder() {
    /**
     * The callback must implement both ResultCallback and MapController. It is cast here, cast
     * back to ResultCallback for the holder, and cast again there; a callback lacking either type
     * throws ClassCastException.
     */
    val host = callback as MapController

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val bh = holder as ComposeViewHolder
        val bc = item as BookingDetailsData

        // setContent replaces whatever composition the recycled view held with one for the newly
        // bound item.
        bh.binding.composeView.setContent {
            ThemedContent(details = bc, holder = bh)()
        }
    }

    override fun isForItem(item: Any) = item is BookingDetailsData

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ComposeViewHolder(
            ComposeBinding.bind(
                inflater.inflate(
                    R.layout.banner_compose,
                    parent,
                    false
                )
            ), host as ResultCallback
        )

    class ComposeViewHolder(val binding: ComposeBinding, host: ResultCallback)
        : BaseViewHolder(binding.root, 0) {
        @JvmField
        val host = host as MapController
    }
}
