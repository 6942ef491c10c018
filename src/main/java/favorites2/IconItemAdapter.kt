/*
 * Binds IconFavorite items, the only type this adapter accepts, into a row with a drag handle and
 * a label. createViewHolder checks both children and stores them in a ViewRefs, whose loosely
 * typed fields the holder casts back to ImageView and TextView. Titles come only from the
 * favorite's name, and color updates are switched off.
 */
package favorites2

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.RouteListener as FavoriteListener
import app.favorites3.SeparatorFavorite as IconFavorite
import favoritesdata.FavoriteItem
import adapter.delegate.BaseViewHolder
import widgets.ViewRefs

class IconItemAdapter(listener: FavoriteListener) : BaseItemAdapter<ItemViewHolder>(listener) {
    override fun isForItem(item: Any?): Boolean {
        return item is FavoriteItem && item.favorite is IconFavorite
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(2131492947, parent, false)
        // id follows the child being looked up, so the exception names the one that is missing.
        var id = 2131296645
        val dragHandle = ViewBindings.findChildViewById(view, 2131296645) as ImageView?
        if (dragHandle != null) {
            id = 2131296646
            val labelText = ViewBindings.findChildViewById(view, 2131296646) as TextView?
            if (labelText != null) {
                val binding = ViewRefs()
                binding.root = view as RelativeLayout
                binding.image = dragHandle
                binding.text = labelText
                return IconViewHolder(binding, this, listener as FavoriteListener)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    class IconViewHolder(@JvmField val binding: ViewRefs, adapter: IconItemAdapter, listener: FavoriteListener) : ItemViewHolder(binding.root as RelativeLayout, adapter, listener) {
        override fun getDragHandle(): ImageView {
            return binding.image as ImageView
        }

        override fun updateTitle() {
            val label = item.favorite.commonProperties.name
            // A null or empty name shows a fixed string resource instead.
            if (label == null || label.length == 0) {
                (binding.text as TextView).setText(2131887182)
            } else {
                (binding.text as TextView).setText(item.favorite.commonProperties.name)
            }
        }

        /**
         * Left empty, so these rows never get the tinted background or padding from
         * ItemViewHolder.updateColor, whatever the favorite's color.
         */
        override fun updateColor() {
        }
    }
}
