/*
 * Draws a pill-shaped, clickable chip that shows the icon and label of the given Option and passes
 * every tap to the caller's onClick. It keeps no state of its own: the caller supplies the
 * selection and must pass a new value to change what is shown. The label and icon are both picked
 * from the same Option value, so the two always match.
 */
package app.ui.controls

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import options.Option

@Composable
fun OptionButton(selectedOption: Option, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // The outline is drawn in onSurface at reduced alpha: 0.25 in dark theme against 0.1 in light
    // theme, so the faint border stays visible on a dark surface.
    val alpha = if (isSystemInDarkTheme()) 0.25f else 0.1f
    val color = MaterialTheme.colors.onSurface.copy(alpha = alpha)

    // Modifier order matters here. The outer 4dp padding lies outside the click target. Clipping
    // before clickable keeps the ripple inside the 18dp rounded shape. The inner 12/8dp padding
    // lies inside the click target, so taps on the chip's padding also count.
    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .heightIn(min = 36.dp)
            .clip(shape)
            .border(1.dp, color, shape)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Both when expressions cover the two Option values with no else branch, so adding a value
        // to Option stops compilation until a label and an icon are added here.
        val text = when (selectedOption) {
            Option.INSTANT -> stringResource(R.string.option_instant)
            Option.EFFICIENT -> stringResource(R.string.option_efficient)
        }

        val icon = when (selectedOption) {
            Option.INSTANT -> painterResource(R.drawable.ic_instant)
            Option.EFFICIENT -> painterResource(R.drawable.ic_efficient)
        }

        // The content description is null because the Text beside the icon already names the
        // option.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp),
            tint = MaterialTheme.colors.onSurface,
        )
        Text(
            text = text,
            fontSize = 15.sp,
            lineHeight = 19.sp,
            color = MaterialTheme.colors.onSurface
        )
    }
}
