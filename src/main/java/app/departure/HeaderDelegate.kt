/*
 * Binds TextItem entries into a single-text row. It inflates a FrameTextBinding for each holder
 * and copies the item's text into the message view. isForItem decides which TextItems it accepts,
 * and the holder adds a leading tinted icon on older platforms.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import app.model3.TextItem
import ui.binding.FrameTextBinding
import app.util3.PointEquality.Companion.getTintedDrawableList
import hu.torsalor.menetrend.R

internal class HeaderDelegate : ItemBinder() {

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val holder = holder as HeaderViewHolder
        val header = item as TextItem

        holder.binding.message.text = header.text
    }

    override fun isForItem(item: Any): Boolean {
        // TextItems whose labelRes is 3 or 4 return false so another binder in the adapter can
        // claim them; every other TextItem matches.
        return item is TextItem && when (item.labelRes) {
            3, 4 -> false
            else -> true
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        return HeaderViewHolder(
                binding = FrameTextBinding.inflate(inflater, parent, false)
        )
    }

    private class HeaderViewHolder(
            val binding: FrameTextBinding
    ) : BaseViewHolder(binding.root, 0) {

        init {
            // Below API level 23 the leading drawable is attached in code, tinted with the
            // message's own text colors, once when the holder is created rather than on each bind.
            if (Build.VERSION.SDK_INT < 23) {
                binding.message.run {
                    setCompoundDrawablesWithIntrinsicBounds(getTintedDrawableList(
                            context,
                            R.drawable.ic_navigate_next_white_24dp,
                            textColors), null, null, null
                    )
                }
            }
        }
    }
}
