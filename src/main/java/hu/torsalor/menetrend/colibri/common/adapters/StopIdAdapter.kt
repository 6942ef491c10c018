/*
 * Moshi adapter that maps a StopId to the string feedId_entityId and parses that string back.
 */
package hu.torsalor.menetrend.colibri.common.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.feed.ids.StopId

class StopIdAdapter {
    @FromJson
    fun fromJson(value: String): StopId {
        // The split happens at the first underscore, so "1_F0_x" gives feed "1" and id "F0_x";
        // text with no underscore throws.
        val (feedId, stopIdValue) = value.split("_", limit = 2)
        return StopId(feedId, stopIdValue)
    }

    @ToJson
    fun toJson(value: StopId): String {
        return "${value.feedId}_${value.entityId}"
    }
}
