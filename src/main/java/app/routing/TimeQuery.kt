package app.routing

/**
 * The time window of a departures query, passed field by field to the engine's getDepartures:
 * from an epoch-seconds time, at most maxResults departures, beforeMin and afterMin bounding the
 * window around it, the engine's query mode, and whether cancelled trips are included.
 */
class TimeQuery(
    val fromTime: Int,
    val maxResults: Int,
    val beforeMin: Int,
    val afterMin: Int,
    val mode: Int,
    val includeCancelled: Boolean,
)
