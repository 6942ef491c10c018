/*
 * Binds AdItem list entries to Compose views: only AdItem objects are claimed, each holder wraps
 * an inflated ComposeView, and every bind resets that view's content to a MembershipPanel that
 * reads this adapter's listener.
 */
package app.adapter2

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.display.AdItem
import tasks.Task
import hu.torsalor.menetrend.R

class MembershipItemAdapter(val listener: Task) : ItemBinder() {
    override fun isForItem(item: Any?): Boolean {
        return item is AdItem
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        // The layout's root must be a ComposeView, or this cast throws.
        return MembershipViewHolder(inflater.inflate(R.layout.main_refresh_item_two, parent, false) as ComposeView)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: MutableList<Any>) {
        (holder as MembershipViewHolder).composeView.setContent {
            MembershipPanel(item as AdItem, this)
        }
    }

    inner class MembershipViewHolder(val composeView: ComposeView) : BaseViewHolder(composeView, 0)
}
