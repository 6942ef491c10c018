/*
 * Pairs a departure with an optional suffix, icon and color.
 */
package app.display

import android.graphics.drawable.Drawable
import schedule.Departure

data class ScheduleItem(
    val stopTime: Departure,
    val suffix: String?,
    val icon: Drawable?,
    val color: Int?
)
