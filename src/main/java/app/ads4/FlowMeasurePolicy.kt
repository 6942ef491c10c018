/*
 * Measures children left to right and wraps them into a new row whenever the next child would push
 * the row past the maximum width. Each row is recorded as a FlowLine holding its width, its height
 * and the index where it ends. The rows, placeables and spacing then go to placeFlowRows inside
 * the layout block. The layout is as wide as the widest row and as tall as the row heights plus
 * vertical spacing, each raised to the incoming minimum.
 */
package app.ads4

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.max
import kotlin.math.roundToInt

class FlowMeasurePolicy(
    private val verticalSpacing: Dp,
    private val horizontalSpacing: Dp,
    private val horizontalAlignment: Alignment.Horizontal,
    private val verticalAlignment: Alignment.Vertical
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val maxWidth = constraints.maxWidth
        // Children get the parent's maximum size but no minimum, so a minimum width or height on
        // the parent is not forced onto each child.
        val childConstraints = Constraints(
            maxWidth = constraints.maxWidth,
            maxHeight = constraints.maxHeight
        )
        val lines = mutableListOf<FlowLine>()
        val placeables = ArrayList<Placeable>(measurables.size)

        var crossAxisSum = 0
        var mainAxisSum = 0

        var lineAxisSum = 0
        var lineCrossAxisSize = 0

        // Example with maxWidth 100, zero spacing and widths 40, 40, 40: the third child would
        // make 120, so FlowLine(80, rowHeight, 2) is closed and a new row of width 40 starts; the
        // add after the loop then records FlowLine(40, rowHeight, 3).
        for (i in measurables.indices) {
            val measurable = measurables[i]
            val childPlaceable = measurable.measure(childConstraints)
            val childCrossAxisSize = childPlaceable.height
            val childMainAxisSize = childPlaceable.width

            // The child does not fit into the current row: close the row (ending before index i) and start a new one
            if (lineAxisSum + horizontalSpacing.toPx().roundToInt() + childMainAxisSize > maxWidth) {
                lines.add(
                    FlowLine(lineAxisSum, lineCrossAxisSize, i)
                )
                crossAxisSum += lineCrossAxisSize
                mainAxisSum = max(mainAxisSum, lineAxisSum)

                crossAxisSum += verticalSpacing.toPx().roundToInt()

                lineAxisSum = childMainAxisSize
                lineCrossAxisSize = childCrossAxisSize
            } else {
                lineAxisSum += (horizontalSpacing.toPx().roundToInt()) + childMainAxisSize
                lineCrossAxisSize = max(lineCrossAxisSize, childCrossAxisSize)
            }
            placeables.add(childPlaceable)
        }

        // The last row is never closed inside the loop, so it is added here; with no children this
        // is a zero-size row ending at index 0.
        lines.add(
            FlowLine(lineAxisSum, lineCrossAxisSize, measurables.size)
        )

        crossAxisSum += lineCrossAxisSize

        mainAxisSum = max(mainAxisSum, lineAxisSum)

        val mainAxisLayoutSize = max(mainAxisSum, constraints.minWidth)

        val crossAxisLayoutSize =
            max(crossAxisSum, constraints.minHeight)

        return layout(mainAxisLayoutSize, crossAxisLayoutSize, alignmentLines = emptyMap()) {
            placeFlowRows(
                lines,
                horizontalAlignment,
                mainAxisSum,
                placeables,
                verticalAlignment,
                this@measure,
                horizontalSpacing,
                verticalSpacing
            )
        }
    }
}
