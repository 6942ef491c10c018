/*
 * Long counterpart of IntRangeIterator. When first already lies past last in the step's direction,
 * hasMore starts false and next is parked on last, so nextLong throws at once.
 */
package range

import kotlin.collections.LongIterator

public class LongRangeIterator(first: Long, public val last: Long, public val step: Long) : LongIterator() {

    var hasMore: Boolean = if (step > 0) first <= last else first >= last

    var next = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextLong(): Long {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        }
        else {
            next = value + step
        }
        return value
    }
}
