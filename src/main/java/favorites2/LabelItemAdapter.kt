/*
 * Binds FolderFavorite items into a row with a drag handle and a label, held in a ThreeViewBinding
 * with the root, image and text. createViewHolder checks both children before building a
 * LabelViewHolder. The holder colors its text once from a theme attribute and sets the title from
 * the favorite's name. Color and edit-mode handling come unchanged from ItemViewHolder.
 */
package favorites2

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.RouteListener as FavoriteListener
import app.favorites3.FolderFavorite
import layouts.ThreeViewBinding
import favoritesdata.FavoriteItem
import adapter.delegate.BaseViewHolder
import theming.ViewStyling

class LabelItemAdapter(listener: FavoriteListener) : BaseItemAdapter<ItemViewHolder>(listener) {
    override fun isForItem(item: Any?): Boolean {
        return item is FavoriteItem && item.favorite is FolderFavorite
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(2131492946, parent, false)
        // id tracks the child being looked up, so a missing view is named in the exception. The
        // root must be a RelativeLayout.
        var id = 2131296645
        val dragHandle = ViewBindings.findChildViewById(view, 2131296645) as ImageView?
        if (dragHandle != null) {
            id = 2131296646
            val labelText = ViewBindings.findChildViewById(view, 2131296646) as TextView?
            if (labelText != null) {
                val binding = ThreeViewBinding(view as RelativeLayout, dragHandle, labelText)
                return LabelViewHolder(binding, this, listener as FavoriteListener)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    class LabelViewHolder(@JvmField val binding: ThreeViewBinding, adapter: LabelItemAdapter, listener: FavoriteListener) : ItemViewHolder(binding.root as RelativeLayout, adapter, listener) {
        init {
            // This runs once per holder, so the text color is not reapplied on later binds.
            ViewStyling.setTextColorFromAttr(binding.text as TextView, 2130970033)
        }

        override fun getDragHandle(): ImageView {
            return binding.image as ImageView
        }

        override fun updateTitle() {
            val label = item.favorite.commonProperties.name
            // A null or empty name falls back to a string resource different from the one
            // IconViewHolder uses.
            if (label == null || label.length == 0) {
                (binding.text as TextView).setText(2131887183)
            } else {
                (binding.text as TextView).setText(item.favorite.commonProperties.name)
            }
        }
    }
}
