package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Side insets of a screen's content: [inset] on the start and end edges. */
fun Modifier.contentInset(inset: Dp): Modifier = padding(horizontal = inset)

/**
 * Marks a scrolling container: while the content is longer than the viewport, a thin bar on the
 * end edge shows how far [state] has scrolled. Applied before verticalScroll, so it draws over the
 * viewport rather than scrolling with the content.
 */
fun Modifier.scrollContainer(state: ScrollState): Modifier = drawWithContent {
    drawContent()
    val max = state.maxValue
    // maxValue is Int.MAX_VALUE until the content has been measured. No bar is drawn then, or when
    // nothing scrolls.
    if (max > 0 && max != Int.MAX_VALUE) {
        val viewport = size.height
        // The bar shows the visible share of the content. With a 1000 px viewport and a max of
        // 3000, the bar is 1000·1000/4000 = 250 px.
        val barHeight = viewport * viewport / (viewport + max)
        // The bar moves along the free track. At value 1500, its top is (1000 − 250)·1500/3000 =
        // 375 px.
        val top = (viewport - barHeight) * state.value / max
        drawRect(
            color = Color.Gray.copy(alpha = 0.5f),
            topLeft = Offset(size.width - 4.dp.toPx(), top),
            size = Size(2.dp.toPx(), barHeight),
        )
    }
}
