/*
 * Shows Separator items as header text and hides the view when the separator has no title.
 * bindItem takes the literal title first, then the titleRes string resource, and hides the view
 * when neither is set.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model3.Separator
import textbinding.TextItemBinding

/**
 * A minimal [ItemBinder] for [Separator] items.
 */
class TextDelegate : ItemBinder() {

    override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ) =
            TextViewHolder(
                    TextItemBinding.inflate(
                            inflater, parent, false
                    )
            )

    override fun bindItem(
            baseHolder: BaseViewHolder,
            anyItem: Any,
            payloads: MutableList<Any>
    ) {
        val holder = baseHolder as TextViewHolder
        val item = anyItem as Separator

        val binding = holder.binding
        // A non-null title wins even when titleRes is also set, and a titleRes of 0 counts as
        // absent. Example: a null title with titleRes 0 clears the text and hides the view.
        when {
            item.title != null -> {
                binding.text.text = item.title
                binding.text.visibility = View.VISIBLE
            }

            item.titleRes != 0 -> {
                binding.text.setText(item.titleRes)
                binding.text.visibility = View.VISIBLE
            }

            else -> {
                // Clearing the text as well as hiding the view leaves nothing from a recycled
                // row's earlier separator.
                binding.text.text = null
                binding.text.visibility = View.GONE
            }
        }
    }

    override fun isForItem(item: Any?): Boolean = item is Separator

    class TextViewHolder(
            val binding: TextItemBinding
    ) : BaseViewHolder(binding.root, 0)

}
