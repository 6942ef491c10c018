/*
 * Renders one station row: the name with every query match highlighted, a brand subtitle, an
 * optional capacity or availability line, and distance plus compass on the right. A tap calls
 * onClick, while a long press gives haptic feedback and opens a dropdown menu headed by the
 * upper-cased station name. Each menu item sets expanded to false before calling its callback, so
 * the menu is already closing when the action runs. The menu's open state is keyed by station id,
 * so a row that is reused for a different station starts with the menu closed.
 */
package app.filter.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import app.theme.localColors
import app.ads4.distanceText
import app.ads4.CompassOverlay
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import hu.torsalor.menetrend.helpers.transit.TextSearch
import stations.stationTypeIconRes
import labels.displayNameRes

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StationItem(
    station: MobilityStation,
    query: String?,
    onClick: () -> Unit,
    onShowOnMapClick: () -> Unit,
    onPlanFromHereClick: () -> Unit,
    onPlanToHereClick: () -> Unit
) {
    val name = station.name
    // Every occurrence of the query in the name gets a highlighted background
    val highlightedName = if (!query.isNullOrEmpty()) {
        val highlightColor = localColors.current.textHighlightColor
        buildAnnotatedString {
            append(name)
            // Each span covers query.length characters from the returned index, and the next
            // search starts just past it, so matches never overlap; the loop ends only when
            // TextSearch.indexOf returns -1. An empty query is excluded above because adding
            // query.length would then leave index unchanged.
            var index = 0
            while (index != -1) {
                index = TextSearch.indexOf(index, name, query)
                if (index != -1) {
                    addStyle(SpanStyle(background = highlightColor), index, index + query.length)
                    index += query.length
                }
            }
        }
    } else {
        AnnotatedString(name)
    }
    val code = station.brand
    val subtitle = stringResource(code.displayNameRes())
    val capacity = station.capacity
    val available = station.vehiclesAvailable
    // Branches are checked in order, so a "closed" status wins over any numbers. For example,
    // available 3 with capacity 10 gives the availability-of-capacity text, available 3 with
    // capacity 999 or null gives the no-limit text, and a null available with capacity 10 shows
    // only the capacity. When both are null, no line is shown.
    val capacityText = when {
        station.status == "closed" -> stringResource(R.string.stations_dialog_message_closed)
        capacity == null && available == null -> null
        available == null -> stringResource(R.string.stations_dialog_message_capacity, capacity ?: 0)
        capacity == null || capacity >= 999 -> stringResource(
            R.string.stations_dialog_message_availability_nolimit,
            available ?: 0
        )
        else -> stringResource(
            R.string.stations_dialog_message_availability,
            available ?: 0,
            capacity ?: 0
        )
    }

    // Keying remember on station.id resets expanded to false whenever this slot shows another
    // station.
    var expanded by remember(station.id) { mutableStateOf(false) }
    val haptic = LocalHapticFeedback.current
    // The click handling covers the whole row, including the distance column, while the menu
    // anchor below is only as wide as the text column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = onClick,
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    expanded = true
                }
            )
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Width of the text column, used to size the dropdown anchor
        var menuWidth by remember { mutableIntStateOf(0) }
        // onSizeChanged reports the width in pixels; it is converted to dp when sizing the menu
        // anchor.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .onSizeChanged { menuWidth = it.width }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The second argument is true only when exactly zero vehicles are available; a
                // null count counts as not empty.
                Image(
                    painter = painterResource(stationTypeIconRes(code, available == 0)),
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

            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp),
                color = localColors.current.secondaryTextColor,
                fontSize = 12.sp,
                letterSpacing = 0.sp,
                lineHeight = 15.sp
            )

            // This line is omitted when capacityText is null, which happens only when both
            // capacity and availability are missing.
            if (capacityText != null) {
                Text(
                    text = capacityText,
                    modifier = Modifier.padding(top = 2.dp),
                    color = localColors.current.secondaryTextColor,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp
                )
            }

            // The menu is anchored to a box in the text column and as wide as it, so it lines up
            // with the station text rather than the badges; the width stays 0 until the first
            // measurement.
            Box(modifier = Modifier.width(with(LocalDensity.current) { menuWidth.toDp() })) {
                // Dismissing the menu, for example by tapping outside it, only clears expanded and
                // calls none of the callbacks.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // The header is upper-cased with the configuration's first locale, so case
                    // rules follow the device language rather than a fixed locale.
                    val locale = ConfigurationCompat.getLocales(LocalConfiguration.current)[0]!!
                    Text(
                        text = station.name.uppercase(locale),
                        modifier = Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 4.dp),
                        color = localColors.current.secondaryTextColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.5.sp,
                        lineHeight = 14.sp
                    )
                    // The show-on-map item is offered only when CompatibilityUtils reports map
                    // support, so the plan-from and plan-to items are the only entries always
                    // present.
                    if (CompatibilityUtils.isMapsSupportedByPlatform()) {
                        DropdownMenuItem(
                            onClick = {
                                expanded = false
                                onShowOnMapClick()
                            }
                        ) {
                            Text(stringResource(R.string.action_bar_map))
                        }
                    }
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            onPlanFromHereClick()
                        }
                    ) {
                        Text(stringResource(R.string.button_home))
                    }
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            onPlanToHereClick()
                        }
                    ) {
                        Text(stringResource(R.string.button_destination))
                    }
                }
            }
        }

        // Distance and compass are both measured from GeoPoint.CURRENT_LOCATION to this station,
        // and the column is end-aligned so both stay flush with the row's right edge.
        Column(horizontalAlignment = Alignment.End) {
            distanceText(Modifier.padding(end = 8.dp), GeoPoint.CURRENT_LOCATION, station)
            CompassOverlay(
                Modifier.padding(top = 3.dp, end = 8.dp),
                GeoPoint.CURRENT_LOCATION,
                station,
                UnsetPlaceholder.UNSET
            )
        }
    }
}
