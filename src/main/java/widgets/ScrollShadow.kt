package widgets

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The shadow under a screen's top edge that scrolled content slides beneath: a gradient from a
 * light black at the top to clear at the bottom of the element it is drawn on.
 */
fun Modifier.scrollShadow(): Modifier = drawBehind {
    // Black at 12% alpha fades to transparent over the element's full height. It is drawn behind,
    // so the element's own content covers it.
    drawRect(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.12f), Color.Transparent)))
}
