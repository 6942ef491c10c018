/*
 * Draws a rounded, outlined, clickable chip whose icon and label are chosen from the given
 * SortingOption; it holds no state and passes taps straight to onClick.
 */
package app.filter.ui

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
import hu.torsalor.menetrend.R
import app.theme.lightColors
import filters.SortingOption

@Composable
fun MapOptionRow(selectedOption: SortingOption, onClick: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    val contentColor = MaterialTheme.colors.onSurface
    val colors = lightColors
    // The outline is onSurface at 25% opacity in dark theme and 10% in light theme, so it stays
    // faint on either background.
    val borderColor = contentColor.copy(alpha = if (isSystemInDarkTheme()) 0.25f else 0.1f)
    // Modifier order matters: the 4dp padding sits outside the outline, clip comes before
    // clickable so the press ripple stays inside the rounded shape, and the 12dp/8dp padding after
    // clickable counts as touch area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .heightIn(min = 36.dp)
            .clip(shape)
            .border(1.dp, borderColor, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
       // With no else branch, this when must name every SortingOption value, so a new value needs
       // a case here and in the icon choice below.
       val label = when (selectedOption) {
           SortingOption.Distance -> stringResource(R.string.stations_map_type_normal)
           SortingOption.Alphabetical -> stringResource(R.string.stations_map_type_satellite)
       }
        val icon = when (selectedOption) {
            SortingOption.Distance -> painterResource(R.drawable.ic_map_type_normal)
            SortingOption.Alphabetical -> painterResource(R.drawable.ic_map_type_satellite)
        }
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp),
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
