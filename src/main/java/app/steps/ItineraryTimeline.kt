package app.steps

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import itinerary.ItineraryData
import itinerary.Leg
import kotlin.math.floor

/**
 * Draws the itinerary's timeline behind its rows: between two neighbouring rows a ride is a thick
 * line in its route colour with white dots at both ends, a walk or transfer a column of dots; then
 * the stop markers over them. Each row's anchor comes from the coordinates it recorded when it was
 * laid out, so a row not yet laid out is skipped.
 */
fun DrawScope.drawTimeline(itinerary: ItineraryData, transferColor: Color, walkColor: Color, stopColor: Color) {
    val rows = itinerary.rows
    for (i in 1 until rows.size - 1) {
        val current = rows[i] as? Leg.MovingLeg ?: continue
        val start = (rows[i - 1] as Leg).layoutCoordinates ?: continue
        val end = (rows[i + 1] as Leg).layoutCoordinates ?: continue
        val from = calculateOffset(start)
        val to = calculateOffset(end)
        if (current is Leg.MovingLeg.Transit) {
            drawLine(Color(current.routeBadge.color), from, to, 10.dp.toPx())
            drawCircle(Color.White, 8.dp.toPx(), from)
            drawCircle(Color.White, 8.dp.toPx(), to)
        } else {
            val color = if (current is Leg.MovingLeg.Bicycle) transferColor else walkColor
            // The dots fill the gap between the anchors less 18dp, spaced 15dp apart, and what is
            // left over is split between both ends.
            val space = to.y - from.y - 18.dp.toPx()
            val count = floor(space / 15.dp.toPx())
            val first = 15.dp.toPx() + (space - 15.dp.toPx() * count) / 2
            for (dot in 0 until count.toInt()) {
                drawCircle(color, 3.dp.toPx(), Offset(24.dp.toPx(), from.y + first + 15.dp.toPx() * dot))
            }
        }
    }
    // Second pass, so the stop markers are painted over the lines. A stop takes the colour of the
    // ride beside it; between two rides only when both share one.
    for (i in rows.indices) {
        val stop = rows[i] as? Leg.Stop ?: continue
        val anchor = stop.layoutCoordinates ?: continue
        val before = (rows.getOrNull(i - 1) as? Leg.MovingLeg.Transit)?.routeBadge?.color
        val after = (rows.getOrNull(i + 1) as? Leg.MovingLeg.Transit)?.routeBadge?.color
        val color = when {
            before != null && after != null -> if (before == after) Color(before) else stopColor
            before != null -> Color(before)
            after != null -> Color(after)
            else -> stopColor
        }
        val center = calculateOffset(anchor)
        drawCircle(color, 8.dp.toPx(), center, style = Stroke(2.dp.toPx()))
        drawCircle(color, 5.dp.toPx(), center)
    }
}

/**
 * The small dot of an intermediate stop on its ride's line: at x 24dp, centred in the row, so it
 * lines up with the walk and transfer dots.
 */
fun DrawScope.drawStopMarker(color: Color) {
    drawCircle(color, 3.dp.toPx(), Offset(24.dp.toPx(), size.height / 2))
}
