/*
 * Size mapper that keeps the width and passes only the height through mapper.
 */
package app.compose.animation

import androidx.compose.ui.unit.IntSize

class OffsetMapper(val mapper: (Int) -> Int) : (IntSize) -> IntSize {
    override fun invoke(p1: IntSize): IntSize {
        return IntSize(p1.width, mapper(p1.height))
    }
}
