package favorites

import androidx.lifecycle.ViewModel
import app.favorites2.FavoritesStore
import favoritesdata.FavoriteItem

/**
 * Holds which favorites the FAVORITES screen shows: the region's root folder (id 0) or one folder
 * of it, as the screen's arguments name them. ScreenInitializer builds it from those arguments.
 */
class FavoritesViewModel(
    @JvmField val folderId: Long,
    @JvmField val regionId: String,
    @JvmField val folderName: String?,
) : ViewModel() {

    /** The folder's favorites as list items, read from the region's store each time. */
    fun loadItems(): List<FavoriteItem> =
        FavoritesStore.regionStore(regionId).getFolder(folderId, folderName).copyItems().map { FavoriteItem(it) }

    companion object {
        /** The text between the two marks, as the widget shows a stop filter: `*text*`. */
        @JvmStatic
        fun wrapWithWildcards(prefix: String, text: String, suffix: String): String = prefix + text + suffix
    }
}
