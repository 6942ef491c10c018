/*
 * Shows a stop's name, preceded by a booking icon when the stop requires booking, and below it an
 * optional fare link line. The link line goes through TextWithLinks with the template "({link})",
 * fills text through LinkTextContent and sends any link click to onOpenMaps.
 */
package app.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.TextWithLinks
import app.theme.localColors
import hu.torsalor.menetrend.R
import itinerary.Leg

@Composable
fun StopHeaderContent(
        stopPoint: Leg.Stop,
        onOpenMaps: () -> Unit
) {
    Row(Modifier,
            verticalAlignment = Alignment.CenterVertically) {

        // requiresBooking is compared with true, so both false and null leave the icon out.
        if (stopPoint.requiresBooking == true) {
            Image(
                    painterResource(R.drawable.ic_requires_booking),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp)
            )
        }
        Text(
                stopPoint.name,
                color = localColors.current.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
        )
    }

    // The link line appears only when usefulLink is non-null; the click handler is remembered per
    // onOpenMaps, so its instance changes only with that callback, and the clicked placeholder is
    // ignored.
    stopPoint.usefulLink?.let { fareInfo ->
        TextWithLinks(
                "({link})",
                modifier = Modifier,
                color = MaterialTheme.colors.onSurface,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
                linkColor = localColors.current.itineraryLinkColor,
                onBuildLink = { placeholder -> LinkTextContent(fareInfo, placeholder) },
                onLinkClick = remember(onOpenMaps) { { _: String -> onOpenMaps() } }
        )
    }
}
