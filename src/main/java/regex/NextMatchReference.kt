/*
 * Function object that steps a MatchCursor to its next match, or null.
 */
package regex

internal object NextMatchReference : Function1<MatchCursor, MatcherCursor?> {
    public override fun invoke(p1: MatchCursor): MatcherCursor? {
        return p1.next()
    }
}
