/*
 * Collects static helpers in the companion: bounds checks that throw with messages naming the
 * index and size, a byte-range comparison, text slicing around a TextFieldValue selection, a
 * lowercase hex formatter, and short Compose and lifecycle shortcuts. The helpers share no state
 * and can be called in any order. None of them reads instance, initialized or kind.
 */
package app.util2

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.AnnotatedString
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared helpers in the companion; kind is kept as the callers pass it.
 */
class CoreUtils(@JvmField val kind: Int) {

    companion object {
        @JvmField var instance: CoreUtils? = null
        @JvmField var initialized = false

        @JvmStatic
        fun withAlpha(modifier: Modifier, alpha: Float): Modifier {
            // An alpha of exactly 1 returns the same modifier instead of chaining an alpha
            // element; any other value, 0 included, chains one.
            return if (alpha != 1.0f) modifier.alpha(alpha) else modifier
        }

        @JvmStatic
        fun regionMatches(
            a: ByteArray,
            aOffset: Int,
            b: ByteArray,
            bOffset: Int,
            byteCount: Int,
        ): Boolean {
            // Compares byteCount bytes pairwise with no range check of its own, so a region past
            // either array's end throws ArrayIndexOutOfBoundsException. A byteCount of 0 returns
            // true.
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        /**
         * Builds text for an index already known to be out of range. A negative index is reported
         * first, then a negative size throws, and every other case is worded as an index above
         * size. So index 3 with size 5 would still read as too large.
         */
        @JvmStatic
        fun checkPositionIndexMessage(desc: String, index: Int, size: Int): String {
            return when {
                index < 0 -> String.format("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> String.format(
                    "%s (%s) must not be greater than size (%s)",
                    desc, index, size
                )
            }
        }

        /**
         * Index 5 with size 5 throws "index (5) must be less than size (5)". Index -1 is reported
         * as negative before size is checked at all.
         */
        @JvmStatic
        fun checkIndexBounds(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = String.format("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = String.format("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount sets the sign bit if either is negative. Comparing size
            // - offset with byteCount avoids the overflow that offset + byteCount could hit. For
            // example, size 10, offset 4 and byteCount 7 throw because 6 < 7.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // An index equal to size passes, so a position just after the last element is allowed.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(checkPositionIndexMessage("index", index, size))
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                // Reports the first problem in this order: a bad start, a bad end, then an end
                // below start. Start 4, end 2 and size 10 give "end index (2) must not be less
                // than start index (4)".
                val message = if (start in 0..size) {
                    if (end in 0..size) {
                        String.format(
                            "end index (%s) must not be less than start index (%s)", end, start
                        )
                    } else checkPositionIndexMessage("end index", end, size)
                } else checkPositionIndexMessage("start index", start, size)
                throw IndexOutOfBoundsException(message)
            }
        }

        @JvmStatic
        fun getLifecycleScope(owner: androidx.lifecycle.LifecycleOwner): androidx.lifecycle.LifecycleCoroutineScope {
            return owner.lifecycleScope
        }

        @JvmStatic
        fun getSelectedText(value: TextFieldValue): AnnotatedString {
            // Using min and max keeps a backward selection valid, and a collapsed selection yields
            // empty text.
            val text = value.annotatedString
            val selection = value.selection
            return text.subSequence(selection.min, selection.max)
        }

        @JvmStatic
        fun getTextAfterSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
            val start = value.selection.max
            // Clamps to the text length: with 10 chars, selection end 8 and maxChars 5, the slice
            // runs from 8 until 10.
            val end = Math.min(start + maxChars, value.text.length)
            return value.annotatedString.subSequence(start, end)
        }

        @JvmStatic
        fun getTextBeforeSelection(value: TextFieldValue, maxChars: Int): AnnotatedString {
            val end = value.selection.min
            // Clamps at 0, so a selection start of 3 with maxChars 5 returns the first 3 chars.
            val start = Math.max(0, end - maxChars)
            return value.annotatedString.subSequence(start, end)
        }

        @JvmStatic
        fun intToHex(int: Int): String {
            val lz4kHexDigits = "0123456789abcdef".toCharArray()
            // Zero returns early, so the stripping below always keeps at least one digit.
            if ((int == 0) ) {
                return "0"
            }
            // Takes each 4-bit group from high to low. The and-15 mask drops the sign bits that
            // shr copies in, so -1 gives ffffffff and 255 gives 000000ff before stripping.
            val data = charArrayOf(
                lz4kHexDigits[int shr 28 and 15],
                lz4kHexDigits[int shr 24 and 15],
                lz4kHexDigits[int shr 20 and 15],
                lz4kHexDigits[int shr 16 and 15],
                lz4kHexDigits[int shr 12 and 15],
                lz4kHexDigits[int shr 8 and 15],
                lz4kHexDigits[int shr 4 and 15],
                lz4kHexDigits[int and 15]
            )
            // Skip leading zero digits.
            var start = 0
            while (start < 8 && data[start] == '0') {
                start++
            }
            if (start < 0) {
                throw IndexOutOfBoundsException("startIndex: $start, endIndex: 8, size: 8")
            }
            if (start > 8) {
                throw IllegalArgumentException("startIndex: $start > endIndex: 8")
            }
            // For 255, start stops at 6 and the result is "ff".
            return String(data, start, 8 - start)
        }
    }
}
