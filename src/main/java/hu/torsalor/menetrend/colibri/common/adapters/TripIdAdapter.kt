/*
 * Moshi adapter that parses a three-part underscore string into the type imported as TripId, and
 * writes it back from feedId and entityId.
 */
package hu.torsalor.menetrend.colibri.common.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.feed.ids.Schedule as TripId

class TripIdAdapter {
    @FromJson
    fun fromJson(value: String): TripId {
        // At least two underscores are required; "1_A_B_C" gives "1", "A" and "B_C", and any extra
        // underscores stay in the last part.
        val (feedId, routeAndService, tripIdValue) = value.split("_", limit = 3)
        return TripId(feedId, routeAndService, tripIdValue)
    }

    @ToJson
    fun toJson(value: TripId): String {
        return "${value.feedId}_${value.entityId}"
    }
}
