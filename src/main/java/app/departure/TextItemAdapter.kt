/*
 * Shows AppStatusMessage items as a single text row whose string comes from the message's resource
 * ID. The text gets a tint that depends on the API level, and the row's click handler is a
 * NotificationClickListener built once from the holder.
 */
package app.departure

import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ui4.ViewBindingHelper
import app.util3.applyColorAttr
import favorites.FavoritesFragment
import platform.TextItemBinding
import app.model3.AppStatusMessage

class TextItemAdapter(private val listener: FavoritesFragment) : ItemBinder() {

    override fun isForItem(item: Any): Boolean {
        return item is AppStatusMessage
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(R.layout.item_text, parent, false)
        // Only the text child is required, and if it is missing the exception names its resource.
        val textView = ViewBindingHelper.findChildViewById(2131297103, view) as TextView?
        if (textView == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131297103))
        }
        val binding = TextItemBinding(view as FrameLayout, textView)
        return TextItemViewHolder(binding, listener)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        val viewHolder = holder as TextItemViewHolder
        val newsItem = item as AppStatusMessage
        // The item is stored before the text is set, so the holder always refers to the message it
        // currently shows.
        viewHolder.item = newsItem
        (viewHolder.binding.textView as TextView).setText(newsItem.resourceId)
    }

    class TextItemViewHolder(val binding: TextItemBinding,
                             val listener: FavoritesFragment) : BaseViewHolder(binding.root as FrameLayout, 0) {
        init {
            // Below API 23 the text takes its colour from the item_highlight_icon theme attribute;
            // on newer versions this step is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                (binding.textView as TextView).applyColorAttr(R.attr.item_highlight_icon)
            }
            itemView.setOnClickListener(NotificationClickListener(this))
        }

        /**
         * Holds the message from the latest bind and stays null until the first bind, so anything
         * reading it through the holder sees which message the row shows.
         */
        var item: AppStatusMessage? = null
    }

}
