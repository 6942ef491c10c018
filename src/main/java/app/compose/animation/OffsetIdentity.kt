/*
 * Size mapper that ignores its input and returns a zero size.
 */
package app.compose.animation

import androidx.compose.ui.unit.IntSize

object OffsetIdentity : (IntSize) -> IntSize {
    override fun invoke(offset: IntSize): IntSize {
        return IntSize(0, 0)
    }
}
