package app.departure

import app.api.DateFormatUtils

/**
 * The path row's figures, read the way LocationFormatting's helpers read theirs; DateFormatUtils
 * holds the rules.
 */

/** A span of milliseconds as whole minutes with the unit. */
internal fun Long.formatMinutesWithUnit(): String = DateFormatUtils.formatMinutesWithUnit(this)

/** Whole metres as the app shows distances. */
internal fun Long.formatDistance(): String = DateFormatUtils.formatDistance(toDouble())
