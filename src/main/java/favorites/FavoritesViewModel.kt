package favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.favorites2.FavoritesStore
import favoritesdata.WrappedFavorites

/**
 * Holds which favorites the FAVORITES screen shows: the region's root folder (id 0) or one folder
 * of it, as the screen's arguments name them. ScreenInitializer builds it from those arguments.
 */
class FavoritesViewModel(
    @JvmField val folderId: Long,
    @JvmField val regionId: String,
    @JvmField val folderName: String?,
) : ViewModel() {

    /** The folder's favorites as list items with their live state, read from the region's store each time. */
    fun loadFavorites(): WrappedFavorites =
        WrappedFavorites(viewModelScope, regionId, FavoritesStore.regionStore(regionId).getFolder(folderId, folderName))

    companion object {
        /** The text between the two marks, as the widget shows a stop filter: `*text*`. */
        @JvmStatic
        fun wrapWithWildcards(prefix: String, text: String, suffix: String): String = prefix + text + suffix
    }
}
