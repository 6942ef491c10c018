/*
 * Builds the measure policy for a row. The common start plus centerVertically case returns one
 * shared instance, and any other pair is remembered per composition.
 */
package ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.alignment.Alignment
import ui.alignment.BiasedAlignment

object RowColumnDefaults {
    @JvmField
    val defaultData = RowColumnMeasurePolicy(
        horizontalArrangement = FavoriteTitleFormatter.start,
        verticalAlignment = Alignment.centerVertically
    )

    @Composable
    @JvmStatic
    fun rememberParentData(
        horizontalArrangement: FavoriteTitleFormatter.Horizontal,
        verticalAlignment: BiasedAlignment.Vertical
    ): RowColumnMeasurePolicy = if (horizontalArrangement == FavoriteTitleFormatter.start && verticalAlignment == Alignment.centerVertically) {
        // Reusing the shared instance avoids a remember slot for the default case.
        defaultData
    } else {
        // The policy is rebuilt only when either key changes, so an unchanged pair keeps the same
        // instance across recompositions.
        remember(horizontalArrangement, verticalAlignment) {
            RowColumnMeasurePolicy(
                horizontalArrangement,
                verticalAlignment
            )
        }
    }
}
