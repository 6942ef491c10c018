/*
 * Finds the first match at or after startIndex when invoked, returning a cursor or null.
 */
package regex

internal class FindNextLambda(val regex: Regex, val input: String, val startIndex: Int) : Function0<MatcherCursor?> {
    public override fun invoke(): MatcherCursor? {
        val matcher = regex.toPattern().matcher(input)
        if (!matcher.find(startIndex)) return null
        return MatcherCursor(matcher, input)
    }
}
