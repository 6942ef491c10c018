/*
 * Draws the live part of a vehicle's details. The first row holds an optional coloured route
 * badge, an arrow and a one-line headsign. Below it come coordinates, shown only when the vehicle
 * has no route and trip to link to. Every row uses one full-width modifier with 16 dp side
 * padding, and nothing after the leading message is drawn when the online part is null.
 */
package app.vehicle

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails
import app.theme.localColors

@Composable
internal fun DetailsContent(details: VehicleDetails) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp)
    EmptyMessage(modifier = modifier)
    details.online?.apply {
        // A local copy lets the null check below smart-cast the badge to non-null.
        val routeBadge = routeBadge
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (routeBadge != null) {
                // Badge colours arrive as ARGB ints (the Colibri adapters parse the hex strings).
                Text(
                    modifier = Modifier
                        .background(Color(routeBadge.color), RoundedCornerShape(4.dp))
                        .padding(start = 4.dp, top = 3.dp, end = 4.dp, bottom = 3.dp),
                    text = routeBadge.name,
                    color = Color(routeBadge.textColor),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 13.sp,
                )
            }
            // The arrow is moved up 1.5 dp. It uses the same 15 sp size and 19 sp line height as
            // the headsign beside it.
            Text(
                modifier = Modifier
                    .padding(start = 3.dp, end = 1.dp)
                    .offset(y = (-1.5).dp),
                text = "▶",
                color = localColors.current.primaryTextColor,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp,
            )
            // A missing headsign shows as "??", and a long one is cut to one line with an
            // ellipsis.
            Text(
                text = headsign ?: "??",
                color = localColors.current.primaryTextColor,
                fontSize = 15.sp,
                letterSpacing = 0.sp,
                lineHeight = 19.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Coordinates appear only when the route or trip key is missing, which is the same case
        // where OnlineVehicleAction falls back to selecting a location. Both latitude and
        // longitude must be present.
        if (routeId == null || tripKey == null) {
            val lat = latitude
            val lon = longitude
            if (lat != null && lon != null) {
                Coordinates(
                    modifier = modifier,
                    latitude = lat,
                    longitude = lon,
                )
            }
        }
    }
}
