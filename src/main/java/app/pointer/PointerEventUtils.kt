/*
 * Pure predicates and geometry helpers over a single `PointerInputChange`. The bounds checks
 * unpack a size Long holding width in the high 32 bits and height in the low 32 bits.
 */
package app.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType

/**
 * True only for the first frame of a press.
 */
fun isPressedOnly(change: PointerInputChange): Boolean {
    return !change.previousPressed && change.pressed
}

/**
 * True only for an unconsumed release.
 */
fun isHoverOnly(change: PointerInputChange): Boolean {
    return !change.isConsumed && change.previousPressed && !change.pressed
}

/**
 * True for any release, whether consumed or not.
 */
fun isPressedNotDragged(change: PointerInputChange): Boolean {
    return change.previousPressed && !change.pressed
}

@Deprecated("Use isOutOfBoundsWithSlop")
fun isOutOfBounds(
    change: PointerInputChange,
    size: Long
): Boolean {
    val x = change.position.x
    val y = change.position.y
    // The edges are inclusive: with width 100 and height 50, x = 100 is inside and x = 100.5 is
    // out.
    return x < 0f ||
        x > (size shr Int.SIZE_BITS) ||
        y < 0f ||
        y > (size and 4294967295L)
            .toInt()
}

/**
 * Returns whether [change] is out of bounds of an element with size [size]; for touch pointers the
 * bounds are extended by [slopPx].
 */
fun isOutOfBoundsWithSlop(
    change: PointerInputChange,
    size: Long,
    slopPx: Size
): Boolean {
    // Non-touch pointers get no slop, so their bounds are exact.
    if (change.type != PointerType.Touch) return isOutOfBounds(change, size)

    val x = change.position.x
    val y = change.position.y
    val left = -slopPx.width
    // With a slop width of 8 and a width of 100, x may range from -8 to 108.
    val right = slopPx.width + (size shr Int.SIZE_BITS)
    val top = -slopPx.height
    val bottom = slopPx.height + (size and 4294967295L)
        .toInt()
    return (x < left || x > right || y < top || y > bottom)
}

fun getPositionForEvent(
    change: PointerInputChange,
    shouldUseInitialEventPositionIfAvailable: Boolean
): Offset {
    val previousEventRelativeTo = change.previousPosition
    // This is the movement since the previous event. It is dropped to Zero only when the change is
    // consumed and the flag is false.
    val currentEventRelativeTo = change.position - previousEventRelativeTo
    return if (!shouldUseInitialEventPositionIfAvailable && change.isConsumed) {
        Offset.Zero
    } else {
        currentEventRelativeTo
    }
}
