/*
 * Binds TextItems into a plain text row. createViewHolder builds the view binding by hand, and on
 * old API levels the holder's init adds a tinted clock icon.
 */
package app.departure

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import ui.binding.FrameTextBinding
import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import app.model3.TextItem
import androidx.viewbinding.ViewBindings
import app.util3.PointEquality
import hu.torsalor.menetrend.R

class TextItemDelegate : ItemBinder() {
    /**
     * rootView is the root FrameLayout and message the text view, as paired in createViewHolder.
     */
    class TextViewHolder(val binding: FrameTextBinding) : BaseViewHolder(binding.rootView, 0) {
        init {
            // Below API 23 the text view gets a clock drawable, tinted with its own text colors,
            // as its left compound drawable; on newer levels nothing is added here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val tv = binding.message
                tv.setCompoundDrawablesWithIntrinsicBounds(
                    PointEquality.getTintedDrawableList(
                        tv.context, R.drawable.ic_clock_outline_24px,
                        tv.textColors
                    ),
                    null, null, null
                )
            }
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val bh = holder as TextViewHolder
        val bc = item as TextItem
        bh.binding.message.text = bc.text
    }

    override fun isForItem(item: Any): Boolean {
        // Only TextItems whose labelRes is 3 or 4 are taken by this delegate.
        return item is TextItem && (item.labelRes == 3 || item.labelRes == 4)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(
            R.layout.departure_text,
            parent,
            false
        )
        // A missing R.id.text child throws NullPointerException naming the resource, and a root
        // that is not a FrameLayout fails on the cast below.
        val textView = ViewBindings.findChildViewById(view, R.id.text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.text)
            )
        return TextViewHolder(FrameTextBinding(view as FrameLayout, textView))
    }
}
