/*
 * Int mapper that returns 0 for every input.
 */
package app.compose.animation

object ZeroIntMapper : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return 0
    }
}
