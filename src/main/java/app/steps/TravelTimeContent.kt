/*
 * A trip summary card built from an ItineraryExcerpt. A full-width column holds a padded row with
 * a flexible left column and a content-sized right column. The left column shows the excerpt and a
 * "time interval, distance" line. The right column shows the duration, an optional CO2 badge and
 * an offline icon. The style composable passed in is rendered last, below the row.
 */
package app.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.DateFormatUtils
import itinerary.ItineraryExcerpt
import app.theme.localColors
import app.transit.data.Co2Data
import hu.torsalor.menetrend.R
import java.util.Date

class TravelTimeContent(val style: @Composable () -> Unit, val trip: ItineraryExcerpt, val onTripClick: (Co2Data) -> Unit) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Column(modifier = Modifier.fillMaxWidth(1f)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The 1f weight gives the left column all width left over after the spacer and the
                // right column, which takes only the width it needs.
                Column(modifier = Modifier.weight(1f)) {
                    drawExcerpt(Modifier.padding(bottom = 6.dp), trip)

                    // startTime and endTime are wrapped in Date, which treats them as epoch
                    // milliseconds.
                    val formattedTime = DateFormatUtils.formatTimeInterval(
                        Date(trip.startTime),
                        Date(trip.endTime),
                    )

                    val formattedDistance = DateFormatUtils.formatDistance(trip.distance.toDouble())
                    // The result is the formatted interval, then a comma and space, then the
                    // go_distance string with the formatted distance filled in.
                    val time = formattedTime.toString() + ", " + stringResource(
                        R.string.go_distance,
                        formattedDistance
                    )

                    val color = localColors.current.primaryTextColor

                    Text(
                        text = time,
                        color = color,
                        fontSize = 15.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 19.sp
                    )
                }

                Spacer(Modifier.width(8.dp))

                Column(horizontalAlignment = Alignment.End) {
                    // The duration is the millisecond difference. For example, endTime − startTime
                    // = 1_800_000 is passed on as 30 minutes' worth of milliseconds.
                    val time2 = DateFormatUtils.formatMinutesWithUnit(trip.endTime - trip.startTime)

                    val modifier12: Modifier = Modifier.padding(bottom = 6.dp)

                    val color2 = localColors.current.primaryTextColor

                    Text(
                        text = time2!!,
                        modifier = modifier12,
                        color = color2,
                        fontSize = 15.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 19.sp
                    )

                    // Reading into a local lets the null check smart-cast it. The click lambda
                    // then passes that same CO2 object to onTripClick.
                    val co2Data = trip.co2Data
                    if (co2Data != null) {
                        drawCo2Badge(Modifier, co2Data, { onTripClick(co2Data) })
                    }

                    // The icon has a null content description. It is tinted with the same primary
                    // text colour as the time texts.
                    if (trip.isOffline) {
                        Icon(
                            painterResource(R.drawable.ic_cloud_off),
                            null,
                            tint = localColors.current.primaryTextColor,
                        )
                    }
                }
            }

            // Because this is called after the row inside the column, whatever the style slot
            // emits appears below the summary.
            style()
        }
    }
}
