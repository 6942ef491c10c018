/*
 * Supplies one Compose-rendered purchase banner row, claimed by a marker string, whose content is
 * ComposeBannerContent bound to this adapter.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.listeners.ScreenListener
import base.MapController
import hu.torsalor.menetrend.R

class OfflineBannerAdapter(screenListener: ScreenListener) : ItemBinder() {

    // The item is a marker string, matched by identity
    override fun isForItem(item: Any) = item === "offline-purchase-banner"

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return inflater.inflate(R.layout.item_offline_purchase_banner, parent, false).run {
            this as ComposeView
            OfflineBannerViewHolder(this)
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as OfflineBannerViewHolder
        // setContent runs on every bind and replaces the previous composition; inside the lambda,
        // this refers to the adapter, which is what ComposeBannerContent receives.
        viewHolder.composeView.setContent {
            ComposeBannerContent(this)
        }
    }

    inner class OfflineBannerViewHolder(val composeView: ComposeView) : BaseViewHolder(composeView, 0)

    /**
     * The ScreenListener is cast when the adapter is constructed, so a listener that is not a
     * MapController fails right away with a ClassCastException.
     */
    @JvmField
    val delegate: MapController = screenListener as MapController

}
