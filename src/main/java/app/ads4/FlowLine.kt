package app.ads4

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * One row that FlowMeasurePolicy closed: its width (children plus the spacing it counted before
 * them), its height (the tallest child) and the index just past its last child.
 */
internal class FlowLine(val mainAxisSize: Int, val crossAxisSize: Int, val endIndex: Int)

/**
 * Places FlowMeasurePolicy's rows from the top, [verticalSpacing] apart. A row is aligned within
 * [mainAxisSize] and each child within its row's height. The horizontal spacing goes where the
 * measuring counted it: before every child of the first row, and between the children of the
 * later ones.
 */
internal fun Placeable.PlacementScope.placeFlowRows(
    lines: List<FlowLine>,
    horizontalAlignment: Alignment.Horizontal,
    mainAxisSize: Int,
    placeables: List<Placeable>,
    verticalAlignment: Alignment.Vertical,
    measureScope: MeasureScope,
    horizontalSpacing: Dp,
    verticalSpacing: Dp
) {
    /**
     * The spacing is rounded to whole pixels, because placement positions are Ints.
     */
    val horizontalSpacingPx = with(measureScope) { horizontalSpacing.toPx().roundToInt() }
    val verticalSpacingPx = with(measureScope) { verticalSpacing.toPx().roundToInt() }
    var y = 0
    var start = 0
    lines.forEachIndexed { lineIndex, line ->
        var x = horizontalAlignment.align(line.mainAxisSize, mainAxisSize, measureScope.layoutDirection)
        for (i in start until line.endIndex) {
            // Row 0 gets spacing before every child, later rows only between children. With
            // spacing 8 and children 40 wide, row 0 places them at 8 and 56, and later rows at 0
            // and 48, each plus the alignment offset.
            if (lineIndex == 0 || i > start) x += horizontalSpacingPx
            val placeable = placeables[i]
            placeable.place(x, y + verticalAlignment.align(placeable.height, line.crossAxisSize))
            x += placeable.width
        }
        // The next row starts below this row's tallest child plus the gap; the gap after the last
        // row places nothing.
        y += line.crossAxisSize + verticalSpacingPx
        start = line.endIndex
    }
}
