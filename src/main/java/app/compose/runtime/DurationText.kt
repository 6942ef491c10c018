package app.compose.runtime

import app.translation.UnitNames
import app.translation.UnitType
import kotlin.math.abs

/**
 * A span of time in whole days, hours, minutes and seconds, each below its next unit (90 minutes
 * are 1 hour and 30 minutes). The sign is kept apart, so every part is zero or more.
 */
class DurationParts(
    val isNegative: Boolean,
    val days: Int,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
)

/**
 * Splits a span of milliseconds into its parts; what is left below a whole second is dropped.
 */
fun splitDuration(millis: Long): DurationParts {
    /**
     * abs runs before the division, so every part comes out zero or more. E.g. -90_500 ms gives 90
     * s, which is 1 minute 30 seconds with isNegative set.
     */
    val totalSeconds = abs(millis) / 1000L
    return DurationParts(
        isNegative = millis < 0,
        days = (totalSeconds / 86_400L).toInt(),
        hours = (totalSeconds / 3_600L % 24L).toInt(),
        minutes = (totalSeconds / 60L % 60L).toInt(),
        seconds = (totalSeconds % 60L).toInt(),
    )
}

/**
 * One number with its unit word, e.g. "1 day" or "3 hours": the singular form for exactly one,
 * the plural otherwise, joined by the language's first separator.
 */
fun formatUnit(unitNames: UnitNames, number: Int, unitType: UnitType): String {
    // unitNames.separators needs at least two entries: the first joins a number to its unit, and
    // the second joins the parts.
    val units = when (unitType) {
        UnitType.DAYS -> unitNames.days
        UnitType.HOURS -> unitNames.hours
        UnitType.MINUTES -> unitNames.minutes
        UnitType.SECONDS -> unitNames.seconds
    }
    // Zero takes the plural, as does every number but one, e.g. "0 hours".
    return number.toString() + unitNames.separators[0] + if (number == 1) units.singular else units.plural
}

/**
 * The formatted parts joined by the language's second separator ("2 days and 3 hours"), after
 * the sign prefix.
 */
fun joinUnits(unitNames: UnitNames, parts: Array<String>, negativePrefix: String): String =
    negativePrefix + parts.joinToString(unitNames.separators[1])
