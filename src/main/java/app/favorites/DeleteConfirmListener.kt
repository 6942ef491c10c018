package app.favorites

import android.content.DialogInterface
import favoritesdata.FavoriteItem

/**
 * A removal that holds folders, confirmed: the folders go with their own favorites, so there is no
 * undo; edit mode ends.
 */
class DeleteConfirmListener(val delegate: FavoriteEditDelegate, val selected: List<FavoriteItem>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Without a selection state the click does nothing and the selection is kept.
        val wrapped = delegate.selectionState ?: return
        wrapped.updateItems(selected)
        // The selection is cleared before edit mode ends.
        delegate.selectedItems.clear()
        delegate.actionMode?.finish()
    }
}
