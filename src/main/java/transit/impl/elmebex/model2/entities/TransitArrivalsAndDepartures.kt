package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container for multiple [TransitArrivalDepartureStopTime].
 *
 * @property stopId the stop id for [stopTimes]
 * @property alertIds list of alert ids
 * @property stopTimes list of [TransitArrivalDepartureStopTime] objects for [stopId]
 * @property usefulLinks list of [TransitSimpleLink] objects for the stop if there's any.
 */
@JsonClass(generateAdapter = true)
data class TransitArrivalsAndDepartures(
    @Json(name = "stopId") val stopId: String? = null,
    @Json(name = "alertIds") val alertIds: List<String>? = null,
    @Json(name = "stopTimes") val stopTimes: List<TransitArrivalDepartureStopTime> = emptyList(),
    @Json(name = "usefulLinks") val usefulLinks: List<TransitSimpleLink>? = null
)
