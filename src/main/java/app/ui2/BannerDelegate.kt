/*
 * Shows the under-development notice as a Compose view in the nearby stop list. It claims only the
 * exact string item that the nearby adapter puts in its banner section. Its close button empties
 * that section on the owning fragment.
 */
package app.ui2

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import hu.torsalor.menetrend.R

class BannerDelegate(val fragment: NearbyFragment) : ItemBinder() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val view = inflater.inflate(R.layout.item_compose_view, parent, false) as ComposeView
        return BannerViewHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        (holder as BannerViewHolder).composeView.setContent {
            // Closing the notice removes the banner from the list
            CloseButton(onCloseClick = { fragment.stationAdapter.bannerSection.clear() })
        }
    }

    override fun isForItem(item: Any): Boolean {
        // Compares by reference, not by content, so only that string literal selects this
        // delegate.
        return item === "under-development-banner"
    }

    inner class BannerViewHolder(val composeView: ComposeView) : BaseViewHolder(composeView, 0)
}
