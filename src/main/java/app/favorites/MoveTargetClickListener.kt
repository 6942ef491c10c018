package app.favorites

import android.content.DialogInterface
import favoritesdata.FavoriteItem
import favoritesdata.MoveTarget

/**
 * The folder picked in edit mode's move dialog: the selected favorites leave this folder for it
 * (id 0 is the root, offered as the parent), and edit mode ends.
 */
class MoveTargetClickListener(
    val targets: List<MoveTarget>,
    val delegate: FavoriteEditDelegate,
    val selected: List<FavoriteItem>,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is the position of the clicked target, in the order the dialog lists them.
        val target = targets[which]
        val wrapped = delegate.selectionState ?: return
        // The favorites are handed over in a new list, apart from the selection.
        wrapped.favoriteFolder.moveItemsToFolder(target.id, target.name, ArrayList(selected.map { it.favorite }))
        // They are gone from this folder already; this drops them from the list and its updates.
        wrapped.updateItems(selected)
        // The selection is cleared, then edit mode ends.
        delegate.selectedItems.clear()
        delegate.actionMode?.finish()
    }
}
