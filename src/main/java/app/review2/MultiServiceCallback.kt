package app.review2

import java.util.Date

/**
 * Keeps the offset between this device's clock and the API servers' clock, which ApiClient sets
 * from its responses (read by TripFragment), and two small helpers.
 */
open class MultiServiceCallback(val kind: Int) {

    companion object {
        fun clamp(i1: Int, i2: Int, i3: Int): Int {
            // The lower bound is checked first, so the result is i2 when i2 > i3. E.g. clamp(5, 0,
            // 3) = 3 and clamp(-2, 0, 3) = 0.
            if (i1 < i2) return i2
            if (i1 > i3) return i3
            return i1
        }

        fun fromMacTimestamp(l: Long): Date {
            // This local value is used here, not the companion property of the same name.
            val timestampOffset = -0x7c25b080L
            // [l] is in seconds: it is shifted by the offset, then scaled to the milliseconds that
            // Date takes.
            return Date(1000L * (l + timestampOffset))
        }
        /**
         * Equals Int.MAX_VALUE, held as a Long.
         */
        @JvmField var maxValue: Long = 0x7fffffffL
        @JvmField var timestampOffset: Long = 0x0L
    }
}
