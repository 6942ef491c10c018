package favoritesdata

import android.text.SpannableStringBuilder

import app.favorites3.Favorite

import results.Result

/**
 * Wraps one Favorite with mutable UI state. That state starts null and is filled in later.
 */
class FavoriteItem(
    val favorite: Favorite,
) {
    class ResponseState(
        val lastResponse: Result,
        val isCached: Boolean,
    )

    class HeaderData(
        val text: CharSequence?,
        val index: Int,
    )

    /**
     * The title counts as stale once expiresAt, in epoch milliseconds, is earlier than the current
     * time.
     */
    class TimedTitle(
        val text: SpannableStringBuilder,
        val expiresAt: Long,
    )

    var state: ResponseState? = null
    var title: TimedTitle? = null
    var label: HeaderData? = null
}
