/*
 * Yields the ints from first towards last by step and stops after the value equal to last, so
 * first 1, last 3, step 1 gives 1, 2, 3; a range running against its step yields nothing.
 */
package range

import kotlin.collections.IntIterator

public class IntRangeIterator(first: Int, public val last: Int, public val step: Int) : IntIterator() {

    var hasMore: Boolean = if (step > 0) first <= last else first >= last

    var next = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            // Reached when the range was empty from the start (next is parked on last), or on a
            // call after the last value was already returned.
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        }
        else {
            next = value + step
        }
        return value
    }
}
