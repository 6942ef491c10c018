/*
 * Shared base for the favorite-list item binders. It keeps the listener and the edit-mode flag
 * that view holders read, and turns each bind request into either a full bind or targeted partial
 * updates.
 */
package favorites2

import androidx.fragment.app.Fragment
import app.listeners.RouteListener as FavoriteListener
import favoritesdata.FavoriteItem
import adapter.delegate.BaseViewHolder
import adapter.delegate.ItemBinder

abstract class BaseItemAdapter<VH : ItemViewHolder>(listener: FavoriteListener) : ItemBinder() {
    @JvmField val listener = listener as Fragment

    @JvmField var editMode = false

    /**
     * Empty payloads mean a full bind. Otherwise each known payload string triggers its own
     * update, several can run in one call, and unknown payloads do nothing.
     */
    final override fun bindItem(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        holder as ItemViewHolder
        item as FavoriteItem
        if (payloads.isEmpty()) {
            holder.bind(item)
        }
        if (payloads.contains("PAYLOAD_UPDATE_COLOR")) {
            holder.updateColor()
        }
        if (payloads.contains("PAYLOAD_UPDATE_TITLE")) {
            holder.updateTitle()
        }
        if (payloads.contains("PAYLOAD_UPDATE_DETAILS")) {
            holder.updateDetails()
        }
        if (payloads.contains("PAYLOAD_UPDATE_EDIT_MODE")) {
            holder.updateEditMode()
        }
    }
}
