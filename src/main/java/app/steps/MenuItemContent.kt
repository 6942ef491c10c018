/*
 * Draws the header and actions of a transit leg's dropdown menu: a row with the route badge, an
 * arrow and the headsign, then up to two menu entries. Each entry first closes the menu through
 * expandedState and then hands the leg and its first stop to its callback. The host owns
 * expandedState, so setting it to false here is what dismisses the menu.
 */
package app.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import app.theme.currentColors
import itinerary.Leg
import itinerary.StopInfo

class MenuItemContent(
    val menuItem: Leg.MovingLeg.Transit,
    val onSelect: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    val onLongPress: (Leg.MovingLeg.Transit, StopInfo) -> Unit,
    val expandedState: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // routeBadge supplies both the background and text colors. The arrow is a triangle glyph
        // nudged 1dp up to line up with the badge, and a null headsign shows "??".
        Row(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Text(
                    text = menuItem.routeBadge.name,
                    modifier = Modifier
                        .background(Color(menuItem.routeBadge.color), RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 3.dp),
                    color = Color(menuItem.routeBadge.textColor),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 13.sp,
                )
                Text(
                    text = "\u25B6",
                    modifier = Modifier
                        .padding(start = 3.dp, end = 1.dp)
                        .offset(y = (-1).dp),
                    color = currentColors().secondaryTextColor,
                    fontSize = 13.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 16.sp,
                )
                Text(
                    text = menuItem.headsign ?: "??",
                    color = currentColors().secondaryTextColor,
                    fontSize = 13.sp,
                    letterSpacing = 0.5.sp,
                    lineHeight = 16.sp,
                )
            }
        )
        // The first entry is only offered when the segment has a schedule
        if (menuItem.segment.schedule != null) {
            // The close comes before the callback, so the menu is already dismissed by the time
            // onSelect runs. This entry shows the close label and reports through onSelect.
            DropdownMenuItem(
                onClick = {
                    expandedState.value = false
                    onSelect(menuItem, menuItem.firstStop)
                },
                content = MenuComposables.itemLabelThree,
            )
        }
        // This entry is always shown; it uses the share label and reports through onLongPress with
        // the same first stop.
        DropdownMenuItem(
            onClick = {
                expandedState.value = false
                onLongPress(menuItem, menuItem.firstStop)
            },
            content = MenuComposables.itemLabelFour,
        )
    }
}
