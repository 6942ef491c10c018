/*
 * Draws a compact summary of an itinerary excerpt, emitting one element per step in list order
 * straight into the caller's layout, since no container of its own wraps them. Chill steps become
 * a plain image, while wait, bicycle and walk steps become rounded chips holding a themed icon and
 * a minute count. Transit steps become a badge coloured from the route's own colours. Durations
 * are converted from milliseconds to rounded whole minutes separately in each branch, so a change
 * to that format has to be made in all three places.
 */
package app.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R
import itinerary.ItineraryExcerpt
import kotlin.math.roundToInt

@Composable
fun RouteTimesContent(excerpt: ItineraryExcerpt) {
    // Iterating excerpt.steps in order keeps the on-screen sequence the same as the step list; an
    // empty list draws nothing.
    for (i in excerpt.steps) {
        when (i) {
            ItineraryExcerpt.ExcerptStep.Chill -> {
                // Drawn with Image rather than a tinted Icon, so this drawable keeps its own
                // colours under every theme.
                Image(painterResource(R.drawable.ic_step_chill), contentDescription = null)
            }
            is ItineraryExcerpt.ExcerptStep.Wait -> {
                // Step times are in milliseconds and shown as whole minutes
                val duration = (i.waitTime / 60000.0).roundToInt().toString()

                // Colours are read from localColors so the chip follows the current theme.
                val bgColor = localColors.current.itineraryWaitExcerptColor
                // Background is applied before padding, so the 4 dp rounded fill covers the
                // padding and the chip is larger than its content.
                Row(
                        modifier = Modifier
                                .background(bgColor, RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the text share one theme text colour so both stay readable
                    // against the chip background.
                    Icon(
                            painterResource(R.drawable.ic_step_wait_order),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 1.dp),
                            tint = localColors.current.itineraryWaitExcerptTextColor
                    )
                    Text(
                            text = duration,
                            color = localColors.current.itineraryWaitExcerptTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 13.sp
                    )
                }
            }
            is ItineraryExcerpt.ExcerptStep.Bicycle -> {
                // roundToInt rounds halves upward: a bikeTime of 150000 gives 2.5 and shows "3",
                // while 29999 gives 0.49998 and shows "0".
                val bikeDuration = (i.bikeTime / 60000.0).roundToInt().toString()
                val waitDuration = (i.waitTime / 60000.0).roundToInt().toString()

                // The test compares the rounded string, so waits under 30 seconds vanish: bike
                // 300000 with wait 20000 shows "5", and with wait 150000 shows "5+3".
                val durationText = if (waitDuration == "0") bikeDuration else "$bikeDuration+$waitDuration"

                val bgColor = localColors.current.itineraryBikeExcerptColor
                Row(
                        modifier = Modifier
                                .background(bgColor, RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painterResource(R.drawable.ic_step_bike_order),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 1.dp),
                            tint = localColors.current.itineraryBikeExcerptTextColor
                    )
                    Text(
                            text = durationText,
                            color = localColors.current.itineraryBikeExcerptTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 13.sp
                    )
                }
            }
            is ItineraryExcerpt.ExcerptStep.Walk -> {
                val walkDuration = (i.walkTime / 60000.0).roundToInt().toString()
                val waitDuration = (i.waitTime / 60000.0).roundToInt().toString()

                // Same rule as the bicycle chip, with walk colours and icon; walk 60000 with wait
                // 0 shows just "1".
                val durationText = if (waitDuration == "0") walkDuration else "$walkDuration+$waitDuration"

                val bgColor = localColors.current.itineraryWalkExcerptColor
                Row(
                        modifier = Modifier
                                .background(bgColor, RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painterResource(R.drawable.ic_step_walk_order),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 1.dp),
                            tint = localColors.current.itineraryWalkExcerptTextColor
                    )
                    Text(
                            text = durationText,
                            color = localColors.current.itineraryWalkExcerptTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 13.sp
                    )
                }
            }
            is ItineraryExcerpt.ExcerptStep.Transit -> {
                // Badge colours come from the route data rather than the theme, so the name, fill
                // and text colour all follow routeBadge.
                val routeBadge = i.routeBadge

                Text(
                        text = routeBadge.name,
                        modifier = Modifier
                                .background(Color(routeBadge.color), RoundedCornerShape(4.dp))
                                .padding(horizontal = 4.dp, vertical = 3.dp),
                        color = Color(routeBadge.textColor),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 13.sp
                )
            }
        }
    }
}
