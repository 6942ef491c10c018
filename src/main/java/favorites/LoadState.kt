package favorites

import favoritesdata.WrappedFavorites

/**
 * What the FAVORITES screen's view model has of its folder: still reading it, or its favorites.
 * FavoritesObserver applies each state to the screen.
 */
sealed class LoadState {
    /** The folder is being read; the screen lets go of the favorites it showed. */
    data object Loading : LoadState()

    /** The folder's favorites, which the screen lists and listens to. */
    class Loaded(@JvmField val data: WrappedFavorites) : LoadState()
}
