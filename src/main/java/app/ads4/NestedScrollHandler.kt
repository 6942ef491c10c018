/*
 * Watches nested scrolling without taking any of it. After each scroll pass in which the child
 * consumed vertical distance, it emits Unit on the shared flow so a collector can react. The
 * pre-scroll and pre-fling hooks return zero, leaving all movement to the child.
 */
package app.ads4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.flow.MutableSharedFlow

class NestedScrollHandler(
    val onScrollStarted: MutableSharedFlow<Unit>,
) : NestedScrollConnection {
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (consumed.y != 0f) {
            // tryEmit never suspends; if the flow's buffer is full its false result is ignored and
            // that signal is lost.
            onScrollStarted.tryEmit(Unit)
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return Velocity.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }
}
