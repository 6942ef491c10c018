/*
 * Wraps a Favorite with mutable per-item display state: the last response and its cache flag, an
 * expiring styled title, and a header label.
 */
package favoritesdata

import android.text.SpannableStringBuilder

import app.favorites3.Favorite

import results.Result

class FavoriteItem(
    @JvmField
    val favorite: Favorite,
) {
    /** The favorite, for the Java callers that read it through its getter. */
    fun getFavorite(): Favorite = favorite

    class ResponseState(
        @JvmField
        val lastResponse: Result,
        val isCached: Boolean,
    )

    class HeaderData(
        val text: CharSequence?,
        val index: Int,
    )

    /**
     * WrappedFavorites.refreshTitles compares expiresAt with System.currentTimeMillis(), so it is
     * wall-clock milliseconds.
     */
    class TimedTitle(
        val text: SpannableStringBuilder,
        val expiresAt: Long,
    )

    @JvmField
    var state: ResponseState? = null
    @JvmField
    var title: TimedTitle? = null
    var label: HeaderData? = null
}
