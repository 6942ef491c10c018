/*
 * Renders a fare's display name as a single Text padded 8 dp on every side, used as the label of
 * the stop menu's details entry.
 */
package app.steps

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.transit.simple.FareInfo

@Composable
fun MenuItemText(fareInfo: FareInfo) {
    Text(
            text = fareInfo.getDisplayName(),
            modifier = Modifier.padding(8.dp)
    )
}
