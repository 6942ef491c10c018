package hu.torsalor.menetrend.helpers.transit

import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.StopId

/*
 * Ids as the online transit API writes them, "feed_entity": the feed is what stands before the
 * first '_' (as in NativeRoute's ids), the rest is the entity id; with no '_' the feed is empty.
 * IdFormatter.format writes them back.
 */

private fun String.feedPart() = indexOf('_').let { if (it == -1) "" else substring(0, it) }

/**
 * Only the first '_' splits: "ab_12" gives feed "ab" and entity "12", "a_b_c" gives "a" and "b_c",
 * and "12" gives "" and "12".
 */
private fun String.entityPart() = substring(indexOf('_') + 1)

fun String.toPublicStopId() = StopId(feedPart(), entityPart())

fun String.toPublicRouteId() = RouteId(feedPart(), entityPart())

fun String.toPublicScheduleId(serviceDate: String) = Schedule(feedPart(), entityPart(), serviceDate)
