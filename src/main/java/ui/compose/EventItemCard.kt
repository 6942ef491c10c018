/*
 * Renders a tappable card for one service alert, with a warning icon, an optional wrapping row of
 * colored route badges, the alert title and a line giving when the alert applies. The start and
 * end fields are multiplied by 1000 before being set as Calendar milliseconds, so they are treated
 * as epoch seconds. DateFormatUtils turns each one into a relative-day label and a time string.
 * The two pairs are then merged so that a shared day or time is not printed twice. All colors
 * except the badges' come from the composition-local theme colors, and a tap anywhere on the row
 * calls onClick.
 */
package ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.FlowRow
import app.transit.data.ServiceAlert
import app.theme.AppTheme
import app.theme.localColors
import app.api.DateFormatUtils
import hu.torsalor.menetrend.R

@Composable
fun EventItemCard(modifier: Modifier, item: ServiceAlert, onClick: () -> Unit) {
    val color = localColors.current
    val roundedShape = RoundedCornerShape(12.dp)
    // Modifier order matters here. The first padding is the gap around the card, and clip comes
    // before clickable so the ripple stays inside the rounded shape. The second padding comes
    // after clickable, so the inner spacing is also part of the tap target.
    Row(
        Modifier
            .fillMaxWidth()
            .then(modifier)
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(roundedShape)
            .background(color.listItemBackgroundColor, shape = roundedShape)
            .border(1.dp, color.listItemBorderColor, shape = roundedShape)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        // The icon is pushed 6 dp down when the badge row is shown and 3 dp down otherwise.
        Icon(
            painter = painterResource(R.drawable.ic_warning_orange),
            contentDescription = null,
            modifier = Modifier.padding(start = 0.dp, top = if (item.affectedRoutes.isNotEmpty()) 6.dp else 3.dp, end = 8.dp),
            tint = Color(0xFFF9A825)
        )
        Column {
            if (item.affectedRoutes.isNotEmpty()) {
                // Badges wrap onto further lines when they do not fit, with 4 dp between them in
                // both directions. An empty route list omits the row entirely.
                FlowRow(verticalSpacing = 4.dp, horizontalSpacing = 4.dp, modifier = Modifier.padding(top = 3.dp, bottom = 2.dp)) {
                    item.affectedRoutes.forEach { badge ->
                        Text(
                            modifier = Modifier.background(Color(badge.color), RoundedCornerShape(4.dp)).padding(horizontal = 4.dp, vertical = 3.dp),
                            text = badge.name,
                            color = Color(badge.textColor),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 13.sp
                        )
                    }
                }
            }
            // A null title is rendered as an empty Text, so the line is still laid out.
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = item.title ?: "",
                color = color.primaryTextColor,
                fontSize = 15.sp,
                lineHeight = 19.sp
            )
            val context = LocalContext.current
            // For example, a startTime of 1700000000 becomes 1700000000000 ms.
            val startTimestamp = item.startTime * 1000L
            val endTimestamp = item.endTime * 1000L
            val startDate = java.util.Calendar.getInstance().apply { timeInMillis = startTimestamp }
            val endDate = java.util.Calendar.getInstance().apply { timeInMillis = endTimestamp }
            val currentTimestamp = System.currentTimeMillis()
            val relativeDateStart = DateFormatUtils.formatRelativeDay(startDate.time, false)
            var relativeDateEnd = DateFormatUtils.formatRelativeDay(endDate.time, false)
            val timeStart = DateFormatUtils.formatTime(startDate.time)
            val formattedTimeEnd = DateFormatUtils.formatTime(endDate.time)
            // timeEnd stays empty only in the early-end case below, and that empty value later
            // selects the forms of the text that have no end time.
            var timeEnd = ""
            // An end time within the first 12 hours of the epoch is shown as a fixed text without a time
            if (endDate.timeInMillis < 12 * 60 * 60 * 1000L) {
                // The end is then shown as this string resource alone, without a clock time.
                relativeDateEnd = context.getString(R.string.previous_day)
            } else {
                timeEnd = formattedTimeEnd
            }
            val startText: String
            // When both ends fall on the same relative day and the formatted times also match, one
            // time is shown ("day T"). Otherwise it is a range within the day ("day T1 – T2").
            startText = if (relativeDateStart == relativeDateEnd) {
                if (timeStart == timeEnd) "$relativeDateStart $timeStart" else "$relativeDateStart $timeStart – $timeEnd"
            } else {
                // When the days differ, the end day and end time are both shown, or only the end
                // label when timeEnd is empty.
                if (timeEnd.isNotEmpty()) {
                    "$relativeDateStart $timeStart – $relativeDateEnd $timeEnd"
                } else {
                    "$relativeDateStart $timeStart – $relativeDateEnd"
                }
            }
            // The resulting period line sits below the title in the secondary text color.
            Text(
                modifier = Modifier.padding(top = 2.dp),
                text = startText,
                color = color.secondaryTextColor,
                fontSize = 14.sp,
                lineHeight = 17.sp
            )
        }
    }
}
