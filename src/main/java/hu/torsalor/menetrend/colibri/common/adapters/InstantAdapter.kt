/*
 * Moshi adapter that converts Instant values to and from ISO-8601 instant strings in UTC.
 */
package hu.torsalor.menetrend.colibri.common.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

class InstantAdapter {
    @FromJson
    fun fromJson(value: String): Instant {
        // The text must be a UTC instant ending in Z; otherwise a DateTimeParseException is
        // thrown.
        return DateTimeFormatter.ISO_INSTANT.parse<Instant>(value, Instant::from)
    }

    @ToJson
    fun toJson(value: Instant): String {
        return DateTimeFormatter.ISO_INSTANT.format(value)
    }
}
