/*
 * Draws one filter chip as a rounded, outlined row whose fill, border and extra color are picked
 * from three cases: selected, not dimmed, and dimmed, each split further by the system dark theme.
 * The third color goes to ProvideContentColor around the row's content. The option's isEnabled
 * decides whether the chip reacts to taps, and isDimmed fades it. Inside, an optional promoted
 * icon, the type icon and the label sit side by side.
 */
package app.ui.controls

import filters.FilterOption
import app.theme.ColorSwatches
import app.theme.localColors
import app.ads4.ProvideContentColor
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import hu.torsalor.menetrend.R

@Composable
fun FilterOptionItem(
    option: FilterOption,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(18.dp)
    val isSelected = option.isSelected
    val isDark = isSystemInDarkTheme()

    // Define colors based on the state and theme
    val (backgroundColor, borderColor, strokeColor) = when {
        isSelected ->
            Triple(
                if (isDark) MaterialTheme.colors.onSurface.copy(alpha = 0.1f)
                else ColorSwatches.colorSwatch4.copy(alpha = 0.125f),
                if (isDark) MaterialTheme.colors.onSurface
                else ColorSwatches.colorSwatch4.copy(alpha = 0.5f),
                if (isDark) null else ColorSwatches.colorSwatch4
            )

        // An unselected, undimmed chip has a surface fill and a faint onSurface border (alpha 0.25
        // in dark theme, 0.1 in light). The dimmed branch below uses an even fainter border (0.175
        // or 0.075).
        !option.isDimmed.value ->
            Triple(
                MaterialTheme.colors.surface,
                if (isDark) MaterialTheme.colors.onSurface.copy(alpha = 0.25f)
                else MaterialTheme.colors.onSurface.copy(alpha = 0.1f),
                null
            )

        else ->
            Triple(
                MaterialTheme.colors.surface,
                if (isDark) MaterialTheme.colors.onSurface.copy(alpha = 0.175f)
                else MaterialTheme.colors.onSurface.copy(alpha = 0.075f),
                null
            )
    }

    // strokeColor is non-null only for a selected chip in light theme, where it is colorSwatch4;
    // every other case passes null.
    ProvideContentColor(strokeColor) {
        // The order of the modifiers matters. The outer 4dp padding spaces neighbouring chips
        // apart. The clip comes before clickable, so the touch feedback stays inside the rounded
        // shape. The alpha comes after background and border, so dimming fades only the icons and
        // label, not the chip's fill and outline. The inner padding comes last, so the content is
        // inset within the border.
        Row(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .heightIn(min = 36.dp)
                .background(backgroundColor, shape)
                .border(1.dp, borderColor, shape)
                .clip(shape)
                .clickable(enabled = option.isEnabled.value, onClick = onClick)
                .alpha(if (!option.isDimmed.value) 1.0f else 0.6f)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val label = stringResource(id = option.type.labelRes)

            // A promoted option gets an extra leading icon, tinted with the theme's warning text
            // color, ahead of its type icon.
            if (option.isPromoted.value) {
                Icon(
                    painterResource(id = R.drawable.ic_filter_selected_ad),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 4.dp),
                    tint = localColors.current.warningTextColor
                )
            }

            // The tint is set explicitly, so this icon always uses onSurface, whatever content
            // color is provided above.
            Icon(
                painterResource(option.type.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp),
                tint = MaterialTheme.colors.onSurface
            )

            Text(
                text = label,
                color = MaterialTheme.colors.onSurface,
                fontSize = 15.sp,
                lineHeight = 19.sp
            )
        }
    }
}
