package regex

import kotlin.collections.Iterator

/**
 * Yields the ranges between successive matches, as split does; the last range runs to the end of
 * input.
 */
private class RegexSequence(
    private val input: String,
    private val startIndex: Int,
    private val limit: Int,
    private val nextFunction: (input: String, startIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    /**
     * Computes one range ahead; state -1 means the next range is not computed yet.
     */
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        // -1 : unknown
        //  0 : no more elements
        //  1 : has next
        private var state = -1
        private var nextRange: IntRange? = null

        private var count = 0
        private var nextSearchIndex = startIndex.coerceIn(0, input.length)
        private var position = nextSearchIndex

        /** Computes the next delimited range and moves the search position past the match. */
        private fun calculateNext() {
            // Position -1 marks that the final range has already been produced.
            if (position < 0) {
                state = 0
                nextRange = null
                return
            }

            // try to find matches only if less than `limit` matches were found
            if (limit > 0 && ++count >= limit || position > input.length) {
                // the position goes out of bounds when a previous match had empty length at the end of string
                nextRange = nextSearchIndex..input.lastIndex
                position = -1
            } else {
                val match = nextFunction(input, position)
                if (match == null) {
                    // Empty when the input ends right after a match.
                    nextRange = nextSearchIndex..input.lastIndex
                    position = -1
                } else {
                    val (index, length) = match
                    // Example: for "a,b" with a match at 1 of length 1, this gives 0..0 and the
                    // next range starts at 2.
                    nextRange = nextSearchIndex until index
                    nextSearchIndex = index + length
                    // Next search start is moved if the match was empty.
                    position = index + length + if (length == 0) 1 else 0
                }
            }
            state = 1
        }

        override fun hasNext(): Boolean {
            if (state == -1)
                calculateNext()
            return state == 1
        }

        override fun next(): IntRange {
            if (state == -1)
                calculateNext()
            if (state == 0)
                throw NoSuchElementException()
            // Resetting state makes the following call compute a fresh range.
            val result = nextRange!!
            nextRange = null
            state = -1
            return result
        }
    }
}
