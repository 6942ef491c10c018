/*
 * Draws one tappable stop row: on the left, the stop's name with a background highlight on every
 * case-insensitive match of the search text, an optional description line and a wrapping row of
 * colored route chips; on the right, distance and compass views for the stop relative to the
 * current location. A tap anywhere on the row goes to onClick, and the row keeps no state of its
 * own.
 */
package app.filter.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import app.transit.simple.GeoPoint
import app.transit.simple.UnsetPlaceholder
import transit.model.Stop
import app.ads4.FlowRow
import app.ads4.CompassOverlay
import app.ads4.distanceText

@Composable
fun StopItem(
    stop: Stop,
    searchText: String?,
    onClick: () -> Unit
) {
    val name = stop.name
    // Highlighting runs only for a non-empty query, because with an empty query indexOf would keep
    // returning the same index and the loop would never end.
    val highlightedName = if (!searchText.isNullOrEmpty()) {
        val highlightColor = localColors.current.textHighlightColor
        buildAnnotatedString {
            append(name)
            // Example: for the name "Main Street Station" and the query "st", the search finds
            // index 5 and styles 5..7. It resumes at 7, finds 12 in "Station" and styles 12..14,
            // then gets -1 and stops.
            var index = name.indexOf(searchText, ignoreCase = true)
            while (index != -1) {
                addStyle(
                    style = SpanStyle(background = highlightColor),
                    start = index,
                    end = index + searchText.length
                )
                // Resuming after the end of a match keeps matches from overlapping, so "aa" in
                // "aaa" is styled only once, at 0..2.
                index = name.indexOf(searchText, index + searchText.length, ignoreCase = true)
            }
        }
    } else {
        AnnotatedString(name)
    }

    // Padding comes after clickable in the chain, so the touch target and ripple cover the padded
    // area too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 8.dp)
    ) {
        // weight(1f) gives this text column all the width that the right-hand distance column does
        // not take.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
        ) {
            Text(
                text = highlightedName,
                color = localColors.current.primaryTextColor,
                fontSize = 14.sp,
                letterSpacing = 0.sp,
                lineHeight = 17.sp
            )

            // When the description is null or empty the line is left out entirely, so no extra 3
            // dp gap appears.
            if (!stop.combinedDescription.isNullOrEmpty()) {
                Text(
                    text = stop.combinedDescription.orEmpty(),
                    color = localColors.current.secondaryTextColor,
                    fontSize = 12.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 15.sp,
                    modifier = Modifier.padding(top = 3.dp)
                )
            }

            if (stop.routes.isNotEmpty()) {
                // One shape is built per composition and shared by every route chip.
                val routeShape = RoundedCornerShape(4.dp)
                FlowRow(
                    modifier = Modifier.padding(top = 3.dp, bottom = 1.dp),
                    horizontalSpacing = 4.dp,
                    verticalSpacing = 4.dp
                ) {
                    stop.routes.forEach {
                        // Each chip uses the route's own background and text color values, wrapped
                        // in the Compose Color constructor.
                        Text(
                            text = it.name,
                            modifier = Modifier
                                .background(Color(it.color), routeShape)
                                .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 1.dp),
                            color = Color(it.textColor),
                            fontSize = 12.sp,
                            lineHeight = 15.sp
                        )
                    }
                }
            }
        }

        // End alignment lines up the distance text and the compass against the row's right edge.
        Column(horizontalAlignment = Alignment.End) {
            distanceText(Modifier.padding(end = 8.dp), GeoPoint.CURRENT_LOCATION, stop)

            CompassOverlay(
                Modifier.padding(top = 3.dp, end = 8.dp),
                GeoPoint.CURRENT_LOCATION,
                stop,
                UnsetPlaceholder.UNSET
            )
        }
    }
}
