/*
 * Draws a pill-shaped, clickable chip with a small colored dot and a label, both chosen by the
 * enabled flag. The flag does not block clicks: every tap goes to onClick whatever its value. The
 * composable holds no state, so the caller has to flip enabled in response to onClick for the chip
 * to change.
 */
package app.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.ThemeDefaults

@Composable
fun ToggleButton(enabled: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // In dark theme the border alpha is 0.25, against 0.1 in light theme, so the outline stays
    // visible on either surface.
    val alpha = if (isSystemInDarkTheme()) 0.25f else 0.1f
    val color = MaterialTheme.colors.onSurface.copy(alpha = alpha)

    // The shape, border, minimum height and padding match OptionButton. The 12/8dp inner padding
    // sits inside the click target, and the 4dp outer padding sits outside it.
    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .heightIn(min = 36.dp)
            .clip(shape)
            .border(1.dp, color, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The label switches between two string resources depending on the flag.
        val text = if (enabled) {
            stringResource(R.string.create_revolut_link_and_deposit)
        } else {
            stringResource(R.string.generate_revolut_link)
        }

        // When enabled, the dot uses the accent color; otherwise it uses onSurface at 35% alpha.
        // These colors come from ThemeDefaults.colors(), while the border and text use
        // MaterialTheme.colors.
        val lineColor = if (enabled) {
            ThemeDefaults.colors().accentColor
        } else {
            ThemeDefaults.colors().materialColors.onSurface.copy(alpha = 0.35f)
        }

        // Round status dot in front of the label
        Box(
            modifier = Modifier
                .padding(start = 1.dp, end = 5.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(lineColor, CircleShape)
        )
        // The text color is onSurface in both states, so only the dot and the label wording show
        // which state the chip is in.
        Text(
            text = text,
            fontSize = 15.sp,
            lineHeight = 19.sp,
            color = MaterialTheme.colors.onSurface
        )
    }
}
