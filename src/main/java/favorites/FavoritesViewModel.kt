package favorites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.favorites2.FavoritesStore
import favoritesdata.WrappedFavorites
import hu.torsalor.menetrend.App

/**
 * Holds which favorites the FAVORITES screen shows: the region's root folder (id 0) or one folder
 * of it, as the screen's arguments name them. ScreenInitializer builds it from those arguments.
 */
class FavoritesViewModel(
    @JvmField val folderId: Long,
    @JvmField val regionId: String,
    @JvmField val folderName: String?,
) : ViewModel() {

    /** The folder as the screen lists it; FavoritesObserver applies each state to the screen. */
    val state = MutableLiveData<LoadState>()

    /** Whether the list's pull-to-refresh spinner shows (RefreshBinder): until the folder is read again. */
    val refreshing = MutableLiveData(false)

    /** Whether the favorites' departures show as minutes from now; the settings dialog offers it. */
    val relativeTimes = MutableLiveData(false)

    /** A folder (not the region's root) was opened: its settings dialog shows once it is listed. */
    @JvmField var isFavoriteFolder = folderId != 0L

    /**
     * The drawer opens by itself once, to show where it is, on the first favorites screen the
     * app shows (FavoritesObserver counts the times in "drawer_open_counter").
     */
    @JvmField var showDrawerHint = App.getInstance().prefs.preferences.getInt("drawer_open_counter", 0) == 0

    /** Reads the folder again: the screen lets go of the favorites it lists, then lists the new ones. */
    fun load() {
        // Loading is set first so an active observer lets go of the old favorites before the new
        // ones arrive; setting value runs on the main thread and reaches active observers at once,
        // so both states are seen in turn.
        state.value = LoadState.Loading
        state.value = LoadState.Loaded(loadFavorites())
        // The spinner stops only after the new list has been set.
        refreshing.value = false
    }

    /** The folder's favorites as list items with their live state, read from the region's store each time. */
    fun loadFavorites(): WrappedFavorites =
        WrappedFavorites(viewModelScope, regionId, FavoritesStore.regionStore(regionId).getFolder(folderId, folderName))

    /**
     * Nothing is escaped: ("*", "a*b", "*") gives "*a*b*".
     */
    companion object {
        /** The text between the two marks, as the widget shows a stop filter: `*text*`. */
        @JvmStatic
        fun wrapWithWildcards(prefix: String, text: String, suffix: String): String = prefix + text + suffix
    }
}
