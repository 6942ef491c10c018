/*
 * Converts an integer in yyyyMMdd form into epoch milliseconds at noon of that day, in the
 * device's default time zone.
 */
package app.transit.simple

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * @param dateValue date encoded as yyyyMMdd
 */
class CompactDate(val dateValue: Int) {

    /**
     * The year is the digits above the last four, the month is the middle two and the day is the
     * last two. LocalDate.of throws if the month or day is out of range.
     */
    fun toEpochMillis(): Long {
        val date = LocalDate.of(
            /* year = */ dateValue / 10000,
            /* monthNumber = */ dateValue % 10000 / 100,
            /* dayOfMonth = */ dateValue % 100
        )

        // Noon keeps a midnight offset or daylight-saving shift from moving the instant onto a
        // neighbouring date. The result still differs between devices in different zones.
        val time = LocalTime.of(12, 0, 0)

        val instant = LocalDateTime.of(date, time)
        val timeZone = ZoneId.systemDefault()

        val zonedTime = ZonedDateTime.of(
            instant,
            timeZone
        )

        return zonedTime.toInstant().toEpochMilli()
    }
}
