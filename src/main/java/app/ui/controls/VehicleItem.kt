/*
 * Renders one row of a vehicle list, plus the small status lines and the text highlighting the row
 * uses. vehicleItem highlights the search query in the license plate and model name through
 * highlightMatches, then picks a status line: placeholderText for online vehicles, or timeAgoText
 * for offline ones that have a lastSeen time. A plain tap goes straight to onClick. A long press
 * opens a dropdown of actions anchored under the text column, whose height is measured on layout.
 * Whether the menu is open is held in a remembered flag keyed to the vehicle.
 */
package app.ui.controls

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.ConfigurationCompat
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import app.theme.localColors
import app.ui.style.ItemSize
import app.ui.style.LabelStyle
import app.ui.vehicles.vehicleBadge
import app.ui.vehicles.vehicleLabel
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Status line for an online vehicle: a dot in the refresh indicator color followed by the online
 * string. It uses the same 13sp dimmed text style as timeAgoText, so the two rows line up.
 */
@Composable
fun placeholderText(modifier: Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Round status dot in front of the label
        Box(
            modifier = Modifier
                .padding(end = 5.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(localColors.current.refreshIndicatorColor, CircleShape)
        )
        val placeholder = stringResource(R.string.online)
        Text(
            text = placeholder,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
            fontSize = 13.sp,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

@Composable
fun timeAgoText(modifier: Modifier, lastSeen: Instant) {
    // Counts whole minutes elapsed, truncated: a lastSeen 90 seconds ago gives 1 and one 59
    // seconds ago gives 0, while a lastSeen later than now gives a negative count.
    val secondsAgo = lastSeen.until(Instant.now(), ChronoUnit.MINUTES)

    // Three ranges, all wrapped in the lastOnline format: 60 or more minutes shows the absolute
    // local date and time, 1 to 59 shows a pluralized minute count, and anything lower, negative
    // counts included, falls back to the just-now string.
    val value: String = when {
        // Formatted in the device's default time zone, so the same instant shows different clock
        // times on devices in different zones; a count of 180 minutes, for example, takes this
        // branch.
        secondsAgo >= 60 -> stringResource(
            R.string.lastOnline,
            DateTimeFormatter.ofPattern("yyyy. MM. dd. HH:mm")
                .format(ZonedDateTime.ofInstant(lastSeen, ZoneId.systemDefault()))
        )

        secondsAgo >= 1 -> stringResource(
            R.string.lastOnline,
            pluralStringResource(R.plurals.minutesAgo, secondsAgo.toInt(), secondsAgo)
        )

        else -> stringResource(R.string.lastOnline, stringResource(R.string.justNow))
    }

    // The offline dot uses a faint onSurface tint instead of the refresh indicator color, which
    // visually separates it from the online row.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Round status dot in front of the label
        Box(
            modifier = Modifier
                .padding(end = 5.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(localColors.current.material.onSurface.copy(alpha = 0.35f), CircleShape)
        )
        Text(
            text = value,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
            fontSize = 13.sp,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

/**
 * Draws one vehicle entry from a VehicleListItem and an optional search query. It takes four
 * callbacks: one for a tap and three for menu actions, and each menu action closes the menu before
 * running its callback.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun vehicleItem(
    vehicle: VehicleListItem,
    searchQuery: String?,
    onClick: () -> Unit,
    onShowOnMapClick: () -> Unit,
    onPlanFromHereClick: () -> Unit,
    onPlanToHereClick: () -> Unit,
) {
    val licensePlate = vehicle.licensePlate
    val displayValue = licensePlate.displayValue
    // Highlighting runs only for a non-null, non-empty query. highlightMatches expects a non-empty
    // query, and this check is what keeps that true.
    val text = if (!searchQuery.isNullOrEmpty()) {
        highlightMatches(text = displayValue, query = searchQuery, highlightColor = localColors.current.textHighlightColor)
    } else {
        AnnotatedString(displayValue)
    }

    // The model name is optional: when it is absent no second line is drawn, and when present it
    // gets the same highlighting as the plate.
    val modelName: AnnotatedString? = vehicle.modelName?.let { modelNameText ->
        if (!searchQuery.isNullOrEmpty()) {
            highlightMatches(text = modelNameText, query = searchQuery, highlightColor = localColors.current.textHighlightColor)
        } else {
            AnnotatedString(modelNameText)
        }
    }

    // The key combines feed id and plate, so a row composable reused for another vehicle starts
    // with its menu closed instead of inheriting the previous open state.
    val vehicleKey = "${vehicle.feedId}:$licensePlate"
    var expanded by remember(vehicleKey) { mutableStateOf(false) }

    // Read during composition because a composition local cannot be read from inside the
    // non-composable long-press lambda.
    val hapticFeedback: HapticFeedback = LocalHapticFeedback.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    expanded = true
                },
                onClick = onClick
            )
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Height of the text column, used to size the dropdown anchor
        var columnHeight by remember { mutableIntStateOf(0) }

        // Reports its laid-out height to columnHeight. On the first frame the value is still 0,
        // and the update then triggers recomposition with the real height.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .onSizeChanged { columnHeight = it.height }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = text,
                    color = localColors.current.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp
                )
            }

            if (modelName != null) {
                Text(
                    text = modelName,
                    modifier = Modifier.padding(top = 4.dp),
                    color = localColors.current.secondaryTextColor,
                    fontSize = 14.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp
                )
            }

            // Online vehicles show the online row. Offline vehicles without a lastSeen show
            // no status row at all.
            if (vehicle.isOnline) {
                placeholderText(modifier = Modifier.padding(top = 4.dp))
            } else {
                vehicle.lastSeen?.let { lastSeen ->
                    timeAgoText(modifier = Modifier.padding(top = 4.dp), lastSeen = lastSeen)
                }
            }
        }

        // Right-hand column holding the badge and label, both at the small item size and aligned
        // to the end edge.
        Column(horizontalAlignment = Alignment.End) {
            vehicleBadge(Modifier.padding(end = 8.dp), ItemSize.Small, vehicle)
            vehicleLabel(Modifier.padding(top = 3.dp, end = 8.dp), ItemSize.Small, vehicle, LabelStyle.Compact)
        }

        // The anchor Box takes the text column's height, converted from pixels to dp with the
        // current density. The DropdownMenu positions itself against this Box, so it opens near
        // the bottom of the text rather than at the top of the row.
        Box(modifier = Modifier.height(with(LocalDensity.current) { columnHeight.toDp() })) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                }
            ) {
                val dropDownMenuLicensePlate = vehicle.licensePlate.displayValue
                // Takes the first locale from the configuration, so the uppercase heading follows
                // the user's language casing rules.
                val currentLocale = ConfigurationCompat.getLocales(LocalConfiguration.current)[0]!!

                // A non-clickable heading that repeats the plate in uppercase above the actions.
                androidx.compose.material.Text(
                    text = dropDownMenuLicensePlate.uppercase(currentLocale),
                    modifier = Modifier.padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 4.dp),
                    color = localColors.current.secondaryTextColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp,
                    lineHeight = 14.sp,
                )

                // The map action appears only when the platform reports map support; the two
                // planning actions are always present.
                if (CompatibilityUtils.isMapsSupportedByPlatform()) {
                    // Each action clears expanded before invoking its callback, so the menu is
                    // closed whatever the callback then does.
                    androidx.compose.material.DropdownMenuItem(onClick = { expanded = false; onShowOnMapClick.invoke() }) {
                        androidx.compose.material.Text(stringResource(R.string.openMap))
                    }
                }
                androidx.compose.material.DropdownMenuItem(onClick = { expanded = false; onPlanFromHereClick.invoke() }) {
                    androidx.compose.material.Text(stringResource(R.string.setAsFromStop))
                }
                androidx.compose.material.DropdownMenuItem(onClick = { expanded = false; onPlanToHereClick.invoke() }) {
                    androidx.compose.material.Text(stringResource(R.string.setAsToStop))
                }
            }
        }
    }
}

/**
 * Returns the text with a background span over every non-overlapping, case-sensitive occurrence of
 * query. For example, text "AAA" with query "AA" highlights only indices 0 to 2, because the next
 * search starts at index 2 and finds no further match. Callers must pass a non-empty query.
 */
fun highlightMatches(highlightColor: Color, text: String, query: String): AnnotatedString {
    // Start building the new, styled string
    return buildAnnotatedString {
        append(text) // Append the original text first

        var startIndex = 0

        // Loop to find all occurrences of the query string
        while (startIndex != -1) {
            // Find the next index of the query, starting from the current startIndex
            startIndex = text.indexOf(query, startIndex)

            if (startIndex != -1) {
                // If a match is found:

                // Apply the style (highlight background)
                addStyle(
                    style = SpanStyle(background = highlightColor),
                    start = startIndex,
                    end = startIndex + query.length
                )

                // Move the starting point past the current match to find the next one
                startIndex += query.length
            }
        }
    }
}
