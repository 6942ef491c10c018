/*
 * Dropdown menu row for a transit leg: a coloured route badge with the route name, followed by the
 * reroute label.
 */
package app.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import itinerary.Leg
import hu.torsalor.menetrend.R

class DropdownMenuItemContent(val item: Leg.MovingLeg.Transit) {
    @Composable
    operator fun invoke(receiver: RowScope) {
        val modifier = Modifier.padding(start = 8.dp)
        val color = Color(item.routeBadge.color)
        // Modifier order matters here. The 8 dp start padding is applied before the background, so
        // the gap stays outside the badge colour.
        val modifier2 = modifier.background(color, RoundedCornerShape(4.dp))
        val name = item.routeBadge.name
        // This padding comes after the background, so it is inside the coloured area. The name
        // gets 4 dp horizontal and 3 dp vertical insets.
        val modifier3 = modifier2.padding(start = 4.dp, top = 3.dp, end = 4.dp, bottom = 3.dp)
        val color2 = Color(item.routeBadge.textColor)
        // Font size and line height are both 13 sp, which keeps the badge as tall as one line of
        // text plus its padding.
        Text(text = name, modifier = modifier3, color = color2, fontSize = 13.sp, fontWeight = FontWeight.Medium, lineHeight = 13.sp)
        // The label has no colour set, so it takes the default Text colour rather than the badge
        // colours.
        Text(text = stringResource(R.string.reroute), modifier = Modifier.padding(start = 6.dp, top = 8.dp, end = 8.dp, bottom = 8.dp))
    }
}
