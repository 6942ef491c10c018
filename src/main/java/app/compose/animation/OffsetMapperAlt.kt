/*
 * Size mapper that keeps the width and passes only the height through mapper.
 */
package app.compose.animation

import androidx.compose.ui.unit.IntSize

class OffsetMapperAlt(val mapper: (Int) -> Int) : (IntSize) -> IntSize {
    override fun invoke(p0: IntSize): IntSize {
        return IntSize(p0.width, mapper(p0.height))
    }
}
