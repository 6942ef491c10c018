package formatters

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.api.DateFormatUtils
import app.transit.data.Departure
import java.util.Date
import textspan.TagTextSpan

/**
 * What FavoriteItemAdapter needs to build a favorite's details line (its next departures, or the
 * best trip): a context and the theme's colors. The screen that lists the favorites sets both
 * before the first row binds; the adapter fails loudly if either is still missing.
 */
class FavoriteDetailsFormatter {
    /**
     * Set together with colors before use; both stay null until the screen sets them.
     */
    var context: Context? = null

    /** Theme colors of the details line; the trip summary draws its text in colors[6]. */
    var colors: IntArray? = null

    /**
     * Departures as minutes from now instead of their clock times; the favorites' settings dialog
     * switches it (DetailsBinder).
     */
    @JvmField
    var relativeTimes = false

    /**
     * Appends the departures in order, two spaces apart, each as its time, led by the route's badge
     * when showRoute is set (a favorite of one route needs no badge). Returns when the text goes
     * stale: 1.5 s after the first departure still to come, or never when none is. Times are the
     * departures' actual times (realtime where known), in epoch seconds. As minutes from now, the
     * text goes stale sooner: when one of the minute counts changes.
     */
    fun appendDepartures(context: Context, colors: IntArray, builder: SpannableStringBuilder, departures: List<Departure>, showRoute: Boolean): Long {
        val now = System.currentTimeMillis()
        // Long.MAX_VALUE from both values means the text never goes stale.
        var expiresAt = Long.MAX_VALUE
        var minuteChange = Long.MAX_VALUE
        for (departure in departures) {
            // Also true when the caller passed text already, so the first departure is then set
            // two spaces apart from it.
            if (builder.length > 0) {
                builder.append("  ")
            }
            if (showRoute) {
                val route = departure.line.route
                val start = builder.length
                builder.append(route.name)
                // The badge span covers only the route name, not the space after it.
                builder.setSpan(TagTextSpan(context, route), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
            // Epoch seconds to milliseconds.
            val time = departure.actualTime * 1000
            // Example: with 100 s to go, floorMod(130000, 60000) = 10000, so the text goes stale
            // 10 s later, at 90 s to go, when the rounded count changes.
            if (relativeTimes) {
                builder.append(DateFormatUtils.formatMinutesWithUnit(time - now))
                // The count is rounded to the nearest minute: it changes 30 s before each whole one.
                minuteChange = minOf(minuteChange, now + Math.floorMod(time - now + 30000, 60000L))
            } else {
                builder.append(DateFormatUtils.formatTime(Date(time)))
            }
            // Only the first departure still to come sets the expiry. Departures already past are
            // shown but never set it.
            if (expiresAt == Long.MAX_VALUE && time > now) {
                expiresAt = time + 1500
            }
        }
        // Whichever comes first: the expiry or the next change of a minute count.
        return minOf(expiresAt, minuteChange)
    }
}
