/*
 * Lays out a single child that may be larger than the available space along the scroll axis, and
 * shifts it by the offset held in ScrollerState. During measurement, the child gets an unbounded
 * main axis while the node reports a size clamped to the incoming constraints. The overflow is
 * written as the state's maximum, and the viewport length is written as well. Placement reads the
 * current offset, clamps it to the range and moves the child so that the scrolled part is shown.
 * [scrollState] must be set before measure runs, and [vertical] and [reverse] choose the axis and
 * the direction.
 */
package app.ui4

import composition.MutableIntValue
import layout.IntrinsicMeasurable
import layout.Measurable
import layout.MeasureResult
import layout.MeasureScope
import layout.Placeable
import node.IntrinsicScope
import node.MeasuringNode
import scroll.Orientation
import snapshot.StateSnapshot
import unit.ConstraintsUtil

class ScrollableModifierNode : androidx.compose.ui.d_2.c_2(), MeasuringNode {
    /**
     * The node has no default scroll state; measure and placement dereference it with !!, so it
     * has to be assigned first.
     */
    @JvmField
    var scrollState: ScrollerState? = null
    @JvmField
    var reverse: Boolean = false
    @JvmField
    var vertical: Boolean = false

    /**
     * When vertical, the width query passes Int.MAX_VALUE as the height because the child may grow
     * without limit along the scroll axis. The cross axis is passed through unchanged, and the
     * other three intrinsics follow the same rule.
     */
    override fun minIntrinsicWidth(
        scope: IntrinsicScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int =
        if (vertical) {
            measurable.minIntrinsicWidth(Int.MAX_VALUE)
        } else {
            measurable.minIntrinsicWidth(height)
        }

    override fun minIntrinsicHeight(
        scope: IntrinsicScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int =
        if (vertical) {
            measurable.minIntrinsicHeight(width)
        } else {
            measurable.minIntrinsicHeight(Int.MAX_VALUE)
        }

    override fun maxIntrinsicWidth(
        scope: IntrinsicScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int =
        if (vertical) {
            measurable.maxIntrinsicWidth(Int.MAX_VALUE)
        } else {
            measurable.maxIntrinsicWidth(height)
        }

    override fun maxIntrinsicHeight(
        scope: IntrinsicScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int =
        if (vertical) {
            measurable.maxIntrinsicHeight(width)
        } else {
            measurable.maxIntrinsicHeight(Int.MAX_VALUE)
        }

    override fun measure(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        // The constraints are checked against the orientation before they are loosened for the
        // child.
        ScrollConstraints.check(
            constraints,
            if (vertical) Orientation.Vertical else Orientation.Horizontal
        )
        val maxHeight: Int = if (vertical) Int.MAX_VALUE else ConstraintsUtil.maxHeight(constraints)
        // The child gets zero minimums, the incoming maximum on the cross axis and an unbounded
        // maximum on the scroll axis.
        val placeable: Placeable = measurable.measure(
            ConstraintsUtil.copy(
                constraints, 0, if (vertical) ConstraintsUtil.maxWidth(constraints) else Int.MAX_VALUE, 0, maxHeight, 5
            )
        )
        val width = placeable.width.coerceAtMost(ConstraintsUtil.maxWidth(constraints))
        val height = placeable.height.coerceAtMost(ConstraintsUtil.maxHeight(constraints))
        // For example, a vertical child 2000 tall in a space 800 tall reports a height of 800,
        // which leaves a heightDiff and scroll range of 1200. A child that fits leaves a range of
        // 0.
        val heightDiff = placeable.height - height
        val widthDiff = placeable.width - width
        val scrollRange: Int = if (vertical) heightDiff else widthDiff
        val state = scrollState!!
        val maxValue: MutableIntValue = state.maxValue
        val value: MutableIntValue = state.value
        // The maximum is set before the offset is clamped against it, so the state never keeps an
        // offset above its published maximum.
        maxValue.setIntValue(scrollRange)
        // clamp the current offset without registering a snapshot read
        val snapshot = StateSnapshot.Manager.currentThreadSnapshot()
        val readObserver = snapshot?.getReadObserver()
        val previous = StateSnapshot.Manager.makeCurrentNonObservable(snapshot)
        try {
            // With a range of 1200, an offset of 1500 is lowered to 1200. A negative offset is not
            // raised here and is handled only by the clamp at placement.
            if (value.getIntValue() > scrollRange) {
                value.setIntValue(scrollRange)
            }
        } finally {
            StateSnapshot.Manager.restoreNonObservable(snapshot, previous, readObserver)
        }
        val currentState = scrollState!!
        // The viewport is the node's clamped size on the scroll axis, for example 800 in the
        // vertical case above.
        currentState.viewportSize.setIntValue(if (vertical) height else width)
        return scope.layout(
            width,
            height,
            emptyMap()
        ) { placement ->
            val placementScope = placement as Placeable.PlacementScope
            // The offset is read again at placement time, so the child is placed using the value
            // current at that moment rather than the one seen during measurement.
            val currentOffset = scrollState!!.value.getIntValue()
            val coerced = currentOffset.coerceIn(0, scrollRange)
            // With a range of 1200 and an offset of 300, the child is placed at -300, or at -900
            // when reversed; a reversed offset of 0 shows the far end at -1200.
            val absoluteOffset = if (reverse) coerced - scrollRange else -coerced
            val xOffset = if (vertical) 0 else absoluteOffset
            val yOffset = if (vertical) absoluteOffset else 0
            // The flag is set only around this one placement and is cleared immediately after it.
            placementScope.motionFrameOfReferencePlacement = true
            Placeable.PlacementScope.placeRelative(placementScope, placeable, xOffset, yOffset)
            placementScope.motionFrameOfReferencePlacement = false
        }
    }
}
