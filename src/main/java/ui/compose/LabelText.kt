/*
 * Shows a full-width section heading in medium weight and the primary text color, inset 24 dp on
 * the left and 12 dp on the right. The top gap is 32 dp by default and shrinks to 16 dp when
 * hasPrecedingItem is true.
 */
package ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import app.theme.localColors

@Composable
fun LabelText(modifier: Modifier, text: String, hasPrecedingItem: Boolean = false) {
    // The padding is chained after the caller's modifier, so a background set by the caller also
    // covers the padded area.
    Text(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 12.dp, top = if (hasPrecedingItem) 16.dp else 32.dp, bottom = 2.dp),
        text = text,
        color = localColors.current.primaryTextColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 19.sp
    )
}
