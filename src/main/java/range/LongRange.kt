/*
 * Works like IntRange for longs with the step fixed to 1. Hashing folds each 64-bit bound into 32
 * bits by xoring its high and low halves, then combines them as 31 * first + last.
 */
package range

public class LongRange(
    start: Long,
    endInclusive: Long
) : LongProgression(start, endInclusive, 1L), ClosedRange<Long> {

    override val endInclusive: Long
        get() = last

    override val start: Long
        get() = first

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = other is LongRange &&
        (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$start..$endInclusive"

    companion object {
        /** An empty range of values of type Long. */
        val EMPTY: LongRange = LongRange(1, 0)
    }
}
