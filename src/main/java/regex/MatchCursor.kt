/*
 * One regex match: its text, its index range, and a step to the next match.
 */
package regex

interface MatchCursor {
    val value: String
    val range: IntRange
    fun next(): MatcherCursor?
}
