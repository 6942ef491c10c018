/*
 * Int mapper that returns 0 for every input.
 */
package app.compose.animation

object ZeroIntMapperAlt : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 0
    }
}
