/*
 * Diff rules for FavoriteItem lists: sameness is reference identity, and contents match when the
 * ids in the wrapped favorite's common properties are equal.
 */
package app.diff

import favoritesdata.FavoriteItem
import adapter.delegate.DiffCallback
import androidx.recyclerview.widget.DiffUtil

class RouteItemDiffCallback : DiffCallback<FavoriteItem>() {
    override fun isSameItem(oldItem: FavoriteItem, newItem: FavoriteItem) = oldItem === newItem
    override fun isSameContent(oldItem: FavoriteItem, newItem: FavoriteItem) =
        oldItem.favorite.commonProperties.id == newItem.favorite.commonProperties.id
}
