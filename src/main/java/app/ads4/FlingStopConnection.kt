/*
 * A nested-scroll listener that consumes nothing at any stage and only signals a channel whenever
 * a scrolling child has actually moved vertically.
 */
package app.ads4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.channels.SendChannel

class FlingStopConnection(val onFlingStopped: SendChannel<Unit>) : NestedScrollConnection {
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return Velocity.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // Fires on every vertical scroll step a child consumed, not only at the end of a fling;
        // purely horizontal movement sends nothing.
        if (consumed.y != 0.0f) {
            // trySend never suspends, and its result is ignored, so a signal the channel cannot
            // accept is dropped.
            onFlingStopped.trySend(Unit)
        }
        return Offset.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return Velocity.Zero
    }
}
