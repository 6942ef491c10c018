package app.ui.style

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How much room a label takes around its text; Compact fits it beside other row content.
 */
enum class LabelStyle(val horizontalPadding: Dp) {
    /**
     * The only style: 4 dp on each side, against the badge's fixed 6 dp.
     */
    Compact(4.dp)
}
