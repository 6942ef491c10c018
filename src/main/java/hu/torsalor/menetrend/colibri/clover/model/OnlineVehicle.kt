/*
 * Holds one live vehicle as read from JSON and derives tripKey from the raw trip id and service
 * date; tripKey is null unless both are present.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed.ids.RouteId
import app.feed.ids.Schedule

@JsonClass(generateAdapter = true)
data class OnlineVehicle(
    @Json(name = "route_badge")
    val routeBadge: ColibriRouteBadge? = null,
    @Json(name = "headsign")
    val headsign: String? = null,
    @Json(name = "route_id")
    val routeId: RouteId? = null,
    @Json(name = "trip_id")
    val _rawTripId: String? = null,
    @Json(name = "service_date")
    val _rawServiceDate: String? = null,
    @Json(name = "latitude")
    val latitude: Double? = null,
    @Json(name = "longitude")
    val longitude: Double? = null,
) {
    // The raw trip id is split at the first "_" into the two leading parts of the key.
    val tripKey: Schedule? = if (_rawTripId != null && _rawServiceDate != null)
        /**
         * Example: the trip id "FEED_TRIP_7" with the date "D" gives Schedule("FEED", "TRIP_7",
         * "D"). tripKey is not a constructor parameter, so equals and hashCode ignore it.
         */
        _rawTripId.split("_", limit = 2).let { (feedId, shortId) -> Schedule(feedId, shortId, _rawServiceDate) }
    else null
}
