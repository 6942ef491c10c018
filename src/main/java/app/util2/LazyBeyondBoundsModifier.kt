/*
 * Lets a lazy list lay out items beyond its visible ones, in a requested direction, until a
 * caller's block returns a result. It serves itself as the BoundsLayout under
 * LayoutLocals.beyondBoundsLayout. layout picks a starting index from state and keeps a widening
 * interval registered in itemRange.intervals. It remeasures after each step and gives the block a
 * scope whose hasMoreContent follows canLoadBeyond. isReverseLayoutFor decides, for each direction
 * code, whether growth goes toward higher indices, combining reverseLayout with layoutDirection.
 */
package app.util2

import androidx.compose.ui.d_2
import app.gestures.Orientation
import app.layout.BoundsLayout
import app.layout.LayoutLocals
import app.layout.ModifierDefaults
import app.modifier.LocalKey
import app.modifier.LocalProvider
import app.unit.LayoutDirection

class LazyBeyondBoundsModifier(
    @JvmField val state: BeyondBoundsState,
    @JvmField val itemRange: IntervalList,
    @JvmField val reverseLayout: Boolean,
    @JvmField val layoutDirection: LayoutDirection,
    @JvmField val orientation: Orientation
) : LocalProvider<BoundsLayout>, BoundsLayout {
    override val key: LocalKey<BoundsLayout>
        get() = LayoutLocals.beyondBoundsLayout

    override val value: BoundsLayout
        get() = this

    /**
     * Merges this element with the parameter element, returning a new modifier element.
     */
    override fun d(other: d_2): d_2 = ModifierDefaults.then(this, other)

    /**
     * Returns the result of [predicate] for this element.
     */
    override fun e(predicate: (d_2) -> Boolean): Boolean = predicate(this)

    /**
     * Applies [operation] to [initial] and this element.
     */
    override fun <R> b(initial: R, operation: (R, d_2) -> R): R =
        operation(initial, this)

    /**
     * Direction codes 5 and 6 are refused for a horizontal list, 3 and 4 for a vertical one, and 1
     * and 2 are allowed for both; any other code throws. Growth toward higher indices stops once
     * end reaches itemCount - 1, and growth the other way stops once start reaches 0. With 10
     * items, 3..9 cannot grow upward but can grow downward.
     */
    fun canLoadBeyond(
        bounds: IntervalList.Interval,
        direction: Int
    ): Boolean {
        val unsupported = when {
            BoundsLayout.Directions.equal(direction, 5) ||
                BoundsLayout.Directions.equal(direction, 6) -> orientation == Orientation.Horizontal
            BoundsLayout.Directions.equal(direction, 3) ||
                BoundsLayout.Directions.equal(direction, 4) -> orientation == Orientation.Vertical
            BoundsLayout.Directions.equal(direction, 1) ||
                BoundsLayout.Directions.equal(direction, 2) -> false
            else ->
                throw IllegalStateException(
                    "Lazy list does not support beyond bounds layout for the specified direction"
                )
        }
        if (unsupported) {
            return false
        }
        return if (isReverseLayoutFor(direction)) {
            bounds.end < state.itemCount() - 1
        } else {
            bounds.start > 0
        }
    }

    /**
     * Codes 1 and 2 give fixed answers and 5 and 6 follow reverseLayout. Codes 3 and 4 also depend
     * on whether layoutDirection has ordinal 0 or 1, so flipping either reverseLayout or the
     * ordinal flips the answer.
     */
    fun isReverseLayoutFor(direction: Int): Boolean {
        return when {
            BoundsLayout.Directions.equal(direction, 1) -> false
            BoundsLayout.Directions.equal(direction, 2) -> true
            BoundsLayout.Directions.equal(direction, 5) -> reverseLayout
            BoundsLayout.Directions.equal(direction, 6) -> !reverseLayout
            BoundsLayout.Directions.equal(direction, 3) -> when (layoutDirection.ordinal) {
                0 -> reverseLayout
                1 -> !reverseLayout
                else -> throw NoWhenBranchMatchedException()
            }
            BoundsLayout.Directions.equal(direction, 4) -> when (layoutDirection.ordinal) {
                0 -> !reverseLayout
                1 -> reverseLayout
                else -> throw NoWhenBranchMatchedException()
            }
            else -> throw IllegalStateException(
                "Lazy list does not support beyond bounds layout for the specified direction"
            )
        }
    }

    override fun <T> layout(
        direction: Int,
        block: (BoundsLayout.Scope) -> T?
    ): T? {
        val state = this.state
        // With no items, or none visible, the block runs once with EMPTY, whose hasMoreContent is
        // false. In that case nothing is registered or remeasured.
        if (state.itemCount() > 0 && state.hasVisibleItems()) {
            // Growth toward higher indices starts from the last placed item and growth the other
            // way from the first, each as a one-item range.
            val startIndex = if (isReverseLayoutFor(direction)) state.lastPlacedIndex()
            else state.firstPlacedIndex()
            var hasMoreContentRanges = IntervalList.Interval(startIndex, startIndex)
            val intervals = itemRange.intervals
            intervals.add(hasMoreContentRanges)
            var result: T? = null
            // Extend the range by one item per step until the block yields a result or nothing more can be loaded.
            while (result == null && canLoadBeyond(hasMoreContentRanges, direction)) {
                // Starting from first placed index 4 and growing down, the ranges go 3..4, 2..4,
                // 1..4, 0..4. The loop stops there if the block still returns null.
                var start = hasMoreContentRanges.start
                var end = hasMoreContentRanges.end
                if (isReverseLayoutFor(direction)) {
                    end++
                } else {
                    start--
                }
                val nextRange = IntervalList.Interval(start, end)
                // The new range is added before the old one is removed, so intervals holds at
                // least one of them at every point. remeasure then runs before the block sees the
                // wider range.
                intervals.add(nextRange)
                intervals.remove(hasMoreContentRanges)
                hasMoreContentRanges = nextRange
                state.remeasure()
                result = block.invoke(
                    object : BoundsLayout.Scope {
                        // Reads the captured var, so the scope reports on the latest range even if
                        // the block keeps it.
                        override val hasMoreContent: Boolean
                            get() = canLoadBeyond(hasMoreContentRanges, direction)
                    }
                )
            }
            // Unregisters the final range and remeasures once more, so the range does not outlive
            // the call, whatever the block returned.
            intervals.remove(hasMoreContentRanges)
            state.remeasure()
            return result
        }
        return block.invoke(EMPTY)
    }

    companion object {
        /**
         * Shared scope for the empty case, used when there are no items or none visible.
         */
        @JvmField
        val EMPTY: BoundsLayout.Scope = object : BoundsLayout.Scope {
            override val hasMoreContent: Boolean = false
        }
    }
}
