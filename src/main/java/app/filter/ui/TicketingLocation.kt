/*
 * Draws one row for a ticket sale location, and tapping the row opens a dropdown of actions rather
 * than calling a callback directly. The name is highlighted wherever it matches the search text,
 * the same way as in the stop row, and the right side shows distance and compass views relative to
 * the current location. The row keeps two pieces of state: whether the menu is open, and the
 * measured pixel width of the title column. That width sizes the box the menu is anchored to. Each
 * action item closes the menu before calling its own callback.
 */
package app.filter.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import app.theme.localColors
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import app.ads4.CompassOverlay
import app.ads4.distanceText

@Composable
fun TicketingLocationItem(
    location: TicketingLocation,
    searchText: String?,
    onShowOnMapClick: () -> Unit,
    onPlanFromHereClick: () -> Unit,
    onPlanToHereClick: () -> Unit
) {
    val name = location.name

    // This is the same highlighting as in the stop row: every case-insensitive match gets a
    // background color, matches do not overlap, and an empty query skips the loop, which otherwise
    // would never end.
    val highlightedName = if (!searchText.isNullOrEmpty()) {
        val highlightColor = localColors.current.textHighlightColor
        buildAnnotatedString {
            append(name)
            var index = name.indexOf(searchText, ignoreCase = true)
            while (index != -1) {
                addStyle(
                    style = SpanStyle(background = highlightColor),
                    start = index,
                    end = index + searchText.length
                )
                index = name.indexOf(searchText, index + searchText.length, ignoreCase = true)
            }
        }
    } else {
        AnnotatedString(name)
    }

    // The open flag is keyed on location.id, so if this composable is reused for a different
    // location the menu starts closed instead of carrying over the old open state.
    var expanded by remember(location.id) { mutableStateOf(false) }

    // Unlike the stop row, the row click only sets expanded to true; the caller's callbacks run
    // only from the menu items.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { expanded = true }
            .padding(horizontal = 4.dp, vertical = 8.dp),
    ) {
        // Width of the title column, used to size the dropdown anchor
        val columnWidth = remember { mutableIntStateOf(0) }

        // onSizeChanged reports the width in pixels after layout, and writing it into columnWidth
        // recomposes the anchor Box below with the new width.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .onSizeChanged { columnWidth.intValue = it.width }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The address icon has a null content description, so accessibility services skip
                // it and read only the name next to it.
                Image(
                    androidx.compose.ui.res.painterResource(R.drawable.ic_list_address_24dp),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp)
                )

                Text(
                    text = highlightedName,
                    color = localColors.current.primaryTextColor,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp
                )
            }

            // DropdownMenu positions itself against its parent. This Box sits in the title column
            // and takes its width, so the menu's anchor lines up with that column, not the geo
            // column. On the first frame the width is still 0 dp.
            Box(modifier = Modifier.width(with(LocalDensity.current) { columnWidth.intValue.toDp() })) {
                // The menu stays in composition all the time and shows only while expanded is
                // true; tapping outside it sets expanded back to false through onDismissRequest.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // This header is plain text, not a menu item, so tapping it does nothing. It
                    // shows the name uppercased with the first locale from the current
                    // configuration, so that locale's casing rules apply.
                    Text(
                        text = location.name.uppercase(ConfigurationCompat.getLocales(LocalConfiguration.current)[0]!!),
                        modifier = Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 4.dp),
                        color = localColors.current.secondaryTextColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.5.sp,
                        lineHeight = 14.sp
                    )
                    // The show-on-map item appears only when the platform check passes, while the
                    // two planning items always appear.
                    if (CompatibilityUtils.isMapsSupportedByPlatform()) {
                        // expanded is set to false before the callback runs, so the menu is
                        // already marked closed even if the callback navigates away or recomposes
                        // the list.
                        DropdownMenuItem(
                            onClick = {
                                expanded = false
                                onShowOnMapClick()
                            }
                        ) {
                            Icon(androidx.compose.ui.res.painterResource(R.drawable.ic_directions_24dp), null)
                            Text(androidx.compose.ui.res.stringResource(R.string.ticket_sale_locations_show_on_map))
                        }
                    }
                    // The plan-from-here and plan-to-here items follow the same close-then-call
                    // order as the map item.
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            onPlanFromHereClick()
                        }
                    ) {
                        Icon(androidx.compose.ui.res.painterResource(R.drawable.ic_subway_start_24dp), null)
                        Text(androidx.compose.ui.res.stringResource(R.string.ticket_sale_locations_plan_from_here))
                    }
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            onPlanToHereClick()
                        }
                    ) {
                        Icon(androidx.compose.ui.res.painterResource(R.drawable.ic_subway_end_24dp), null)
                        Text(androidx.compose.ui.res.stringResource(R.string.ticket_sale_locations_plan_to_here))
                    }
                }
            }
        }

        // This geo column is outside the measured title column, so its width does not affect where
        // the menu anchor sits.
        Column(horizontalAlignment = Alignment.End) {
            distanceText(Modifier.padding(end = 8.dp), GeoPoint.CURRENT_LOCATION, location)

            CompassOverlay(
                Modifier.padding(top = 3.dp, end = 8.dp),
                GeoPoint.CURRENT_LOCATION,
                location,
                UnsetPlaceholder.UNSET
            )
        }
    }
}
