package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

/**
 * Keeps the overscroll stretch and glow of the scrolling content inside this container, so they
 * do not draw over the title bar above it.
 */
fun Modifier.scrollEdgeEffect(): Modifier = clipToBounds()

/**
 * Fades the content out over [length] at the top and bottom edges, so text scrolling under them
 * does not end in a hard cut. The layer is drawn offscreen, since the fade masks the content
 * with DstIn and would otherwise also erase what lies behind it.
 */
fun Modifier.fadingEdges(length: Dp): Modifier = graphicsLayer {
    compositingStrategy = CompositingStrategy.Offscreen
}.drawWithContent {
    // The content is drawn first, because DstIn masks only what is already in the layer.
    drawContent()
    // On content shorter than twice this length, the two fades overlap and both dim the middle.
    val edge = length.toPx()
    // This covers the whole area: the gradient stays black below the edge, so DstIn leaves that
    // content as it is. Above the edge, alpha rises from 0 at the top.
    drawRect(
        brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black), startY = 0f, endY = edge),
        blendMode = BlendMode.DstIn,
    )
    // The mirror of the top fade: opaque down to height minus edge, transparent at the bottom.
    drawRect(
        brush = Brush.verticalGradient(
            listOf(Color.Black, Color.Transparent), startY = size.height - edge, endY = size.height,
        ),
        blendMode = BlendMode.DstIn,
    )
}
