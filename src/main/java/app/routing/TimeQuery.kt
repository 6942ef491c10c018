package app.routing

/**
 * The time window of a departures query, passed field by field to the engine's getDepartures:
 * from an epoch-seconds time, the span after it in seconds and how many
 * departures to show after it, the same two before it, and whether regional services count.
 */
data class TimeQuery(
    val time: Int,
    val secondsAfter: Int,
    val countAfter: Int,
    val secondsBefore: Int,
    val countBefore: Int,
    val regional: Boolean,
)
