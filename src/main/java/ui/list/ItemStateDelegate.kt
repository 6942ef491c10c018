/*
 * Renders ItemState placeholders. Loading shows only the progress bar, and Empty shows only the
 * text view with its message. Both views are reset on every bind, so a recycled holder keeps no
 * visibility from its previous state.
 */
package ui.list

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.common.ItemStateBinding

class ItemStateDelegate : ItemBinder() {
    class ItemStateViewHolder(val binding: ItemStateBinding) : BaseViewHolder(binding.root, 0)

    override fun isForItem(item: Any) = item is ItemState

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemStateViewHolder {
        return ItemStateViewHolder(ItemStateBinding.inflate(inflater, parent, false))
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: MutableList<Any>) {
        with((holder as ItemStateViewHolder).binding) {
            // The cast throws for anything that is not an ItemState, so only items accepted by
            // isForItem may be bound here.
            val state = item as ItemState
            progressBar.visibility = if (state is ItemState.Loading) View.VISIBLE else View.GONE
            val emptyState = state is ItemState.Empty
            textView.visibility = if (emptyState) View.VISIBLE else View.GONE
            // A null message in Empty still shows the text view, but with no text.
            if (emptyState) {
                // The suppression silences the inspection on the explicit cast, which follows a
                // type check stored in a Boolean.
                @Suppress("KotlinConstantConditions")
                textView.text = (state as ItemState.Empty).text
            }
        }
    }
}
