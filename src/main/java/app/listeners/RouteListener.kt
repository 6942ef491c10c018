/*
 * Callbacks for a FavoriteItem: tap, long tap with a Boolean result, a time change in
 * milliseconds, and recycling of a view holder.
 */
package app.listeners

import androidx.recyclerview.widget.RecyclerView
import favoritesdata.FavoriteItem

interface RouteListener {
    fun onClick(favoriteItem: FavoriteItem)
    fun onLongClick(favoriteItem: FavoriteItem): Boolean
    fun onTimeChanged(favoriteItem: FavoriteItem, timeMillis: Long)
    fun onViewRecycled(holder: RecyclerView.ViewHolder)
}
