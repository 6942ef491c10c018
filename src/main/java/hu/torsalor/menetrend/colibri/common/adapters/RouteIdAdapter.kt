/*
 * Moshi adapter that maps a RouteId to the string feedId_entityId and parses that string back.
 */
package hu.torsalor.menetrend.colibri.common.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.feed.ids.RouteId

class RouteIdAdapter {
    @FromJson
    fun fromJson(value: String): RouteId {
        // Only the first underscore separates the parts, so "a_b_c" gives feed "a" and id "b_c";
        // text with no underscore has too few parts to destructure and throws.
        val (feedId, routeIdValue) = value.split("_", limit = 2)
        return RouteId(feedId, routeIdValue)
    }

    @ToJson
    fun toJson(value: RouteId): String {
        return "${value.feedId}_${value.entityId}"
    }
}
