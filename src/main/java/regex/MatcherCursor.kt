/*
 * Cursor over one java.util.regex match that builds a fresh Matcher for each step, so earlier
 * cursors keep their own match.
 */
package regex

import java.util.regex.Matcher

class MatcherCursor(val matcher: Matcher, val input: String) : MatchCursor {
    override val value: String
        get() = matcher.group()

    override val range: IntRange
        get() = matcher.start() until matcher.end()

    override fun next(): MatcherCursor? {
        // An empty match moves the search on by one; example: an empty match at 3 searches next
        // from 4, otherwise it would find the same spot forever.
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        // Past the end of input there is nothing left to find.
        if (nextIndex > input.length) return null
        val nextMatcher = matcher.pattern().matcher(input)
        if (!nextMatcher.find(nextIndex)) return null
        return MatcherCursor(nextMatcher, input)
    }
}
