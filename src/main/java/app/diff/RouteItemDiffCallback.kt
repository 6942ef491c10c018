package app.diff

import D9.FavoriteItem
import androidx.recyclerview.widget.DiffUtil

class RouteItemDiffCallback : DiffUtil.ItemCallback<FavoriteItem>() {
    /**
     * Two items count as the same only when they are the very same object.
     */
    override fun areItemsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem) = oldItem === newItem
    /**
     * Contents match when both favorites' entities carry the same id.
     */
    override fun areContentsTheSame(oldItem: FavoriteItem, newItem: FavoriteItem) =
        oldItem.favorite.entity().id == newItem.favorite.entity().id
}
