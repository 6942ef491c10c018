/*
 * Models an inclusive range of ints on top of IntProgression, taking start and end from its first
 * and last. All empty ranges compare equal and hash to -1, so EMPTY (1..0) stands for any of them.
 */
package range

/**
 * A range of [Int] values.
 */
public class IntRange(
    start: Int,
    endInclusive: Int,
    step: Int
) : IntProgression(start, endInclusive, step), ClosedRange<Int> {

    override val endInclusive: Int
        get() = last

    override val start: Int
        get() = first

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = other is IntRange &&
        (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start + endInclusive

    override fun toString(): String = "$start..$endInclusive"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0, 1)
    }
}
