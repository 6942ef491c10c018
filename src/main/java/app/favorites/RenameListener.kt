package app.favorites

import dialogs.DialogUtils
import favoritesdata.FavoriteItem

/** The new name of the one selected favorite; its row's title is built again. */
class RenameListener(val delegate: FavoriteEditDelegate, val item: FavoriteItem) : DialogUtils.InputListener {
    override fun onInput(text: String) {
        val wrapped = delegate.selectionState ?: return
        wrapped.favoriteFolder.renameItem(text, item.favorite)
        // The row keeps its built title until this is cleared.
        item.label = null
        // A row no longer in the list has no title to refresh.
        val index = wrapped.items.indexOf(item)
        if (index == -1) {
            return
        }
        // The list is locked while notifying, so listeners added or removed meanwhile do not
        // change it during the loop.
        synchronized(wrapped.listeners.list) {
            for (listener in wrapped.listeners.list) {
                // This payload rebuilds only the title, not the whole row.
                listener.onPayloadChanged(index, "PAYLOAD_UPDATE_TITLE")
            }
        }
    }
}
