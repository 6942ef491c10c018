package app.util

import app.feed.ids.FeedEntityId

/**
 * Writes an id in the online transit API's form, the feed and the entity joined by the first
 * '_' (the form that toPublicStopId and its siblings read back).
 */
object IdFormatter {
    /**
     * An underscore inside the entity stays, so feed "a" and entity "b_c" give "a_b_c".
     */
    @JvmStatic
    fun format(id: FeedEntityId): String = "${id.feedId}_${id.entityId}"
}
