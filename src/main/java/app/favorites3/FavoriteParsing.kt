package app.favorites3

import app.util3.PointEquality.Companion.optNullableString
import org.json.JSONException
import org.json.JSONObject

/**
 * Helpers the favorite parsers share: reading the common properties back, and re-matching a stale
 * favorite against a newer database.
 */

/**
 * Reads back what [CommonProperties.writeToJson] wrote. A missing or blank name reads as null, as
 * FolderFavorite's parser does.
 */
@Throws(JSONException::class)
fun JSONObject.parseCommonProperties(): CommonProperties = CommonProperties(
    id = getLong("id"),
    _name = optNullableString("name")?.trim()?.takeIf { it.isNotEmpty() },
    createdDate = getLong("createdDate"),
    _color = getInt("color")
)

/** Adds [item] unless it is null, so lookups that found nothing leave no hole in the list. */
fun <T> MutableCollection<T>.addNotNull(item: T?) {
    if (item != null) add(item)
}

/** A missing name matches as the empty string. */
val String?.safe: String
    get() = this ?: ""

/** A stop that was not found is stored as native id 0. */
val Int?.safe: Int
    get() = this ?: 0

/**
 * Edit (Levenshtein) distance between this text and [other]; RouteFavorite picks the direction
 * whose "label#####headsign" is nearest to the stored direction helper.
 */
fun String.metric(other: String): Int {
    // Only two rows of the distance table are kept. For example, "kitten" against "sitting" gives
    // 3.
    var previous = IntArray(other.length + 1) { it }
    var current = IntArray(other.length + 1)
    for (i in 1..length) {
        current[0] = i
        for (j in 1..other.length) {
            val cost = if (this[i - 1] == other[j - 1]) 0 else 1
            current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
        }
        // The rows are swapped rather than reallocated; the old row is overwritten on the next
        // pass.
        val swap = previous
        previous = current
        current = swap
    }
    // After the last swap the final row is in previous. An empty receiver gives other.length.
    return previous[other.length]
}
