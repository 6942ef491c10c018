/*
 * Wraps FlowMeasurePolicy in a Layout, so content flows into wrapped rows with the given
 * alignments and spacing.
 */
package app.ads4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun  FlowRow(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    content: @Composable (() -> Unit)
) {
    // Keyed on all four settings, so a new policy is built only when one of them changes;
    // otherwise recomposition reuses the same instance.
    val measurePolicy =
        remember(horizontalAlignment, verticalAlignment, horizontalSpacing, verticalSpacing) {
            FlowMeasurePolicy(verticalSpacing, horizontalSpacing, horizontalAlignment, verticalAlignment)
        }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
