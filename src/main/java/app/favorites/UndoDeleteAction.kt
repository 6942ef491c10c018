package app.favorites

import android.view.View
import app.favorites3.FavoriteFolder

/**
 * The snackbar's undo after favorites were removed in edit mode: the folder gets back its entries
 * in their former order and the list is read again. While edit mode is on, the favorites with
 * [ids] (the removed ones) are selected again.
 */
class UndoDeleteAction(
    val delegate: FavoriteEditDelegate,
    val backup: FavoriteFolder.FavoriteGroupBackup,
    val ids: LongArray,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val wrapped = delegate.selectionState ?: return
        // Restored before the reload, so that the reload reads the restored entries.
        wrapped.favoriteFolder.restoreSnapshot(backup)
        delegate.host.reloadFavorites()
        if (delegate.editing) {
            for (item in delegate.selectionState!!.items) {
                // Matched by id, because the reload builds new items in place of the old ones.
                if (item.favorite.commonProperties.id in ids) {
                    delegate.selectedItems.add(item)
                }
            }
        }
    }
}
