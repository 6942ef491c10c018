/*
 * Draws a circular progress ring with the percentage written at its center. A Canvas that fills
 * the Box paints a full background circle and then a colored arc proportional to progress. A bold
 * Text is overlaid on top. progress is read as a percent, with 100 meaning a full circle.
 */
package app.ads4

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun ProgressIndicator(
    modifier: Modifier,
    progress: Int,
    color: Color,
    backgroundColor: Color,
    strokeWidth: Dp,
    fontSize: TextUnit
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        val density = LocalDensity.current
        // The Dp stroke width is converted to pixels with the current density, and round caps give
        // the arc rounded ends.
        val stroke = Stroke(width = with(density) { strokeWidth.toPx() }, cap = StrokeCap.Round)

        // progressSemantics receives the fraction, so progress 40 reports 0.4.
        Canvas(Modifier.fillMaxSize().progressSemantics(progress / 100f)) {
            // Full track first, then the arc for the current progress starting at the top
            drawArc(
                color = backgroundColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                style = stroke
            )
            // The sweep is 3.6 degrees per percent, so progress 25 gives 90 degrees and ends at
            // the three o'clock position.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 360f * progress / 100f,
                useCenter = false,
                style = stroke
            )
        }

        // Setting lineHeight to fontSize keeps the line box no taller than the text size, so the
        // label stays centered in the ring.
        Text(
            text = "$progress%",
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = fontSize
        )
    }
}
