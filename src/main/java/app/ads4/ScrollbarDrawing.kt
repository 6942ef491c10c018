package app.ads4

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Draws the scrollbar of a scrolling column at the right edge: the thumb is the visible part of
 * the content, scaled to the height drawn. Nothing is drawn when the content fits.
 */
fun DrawScope.drawScrollbar(state: ScrollState) {
    val viewport = size.height
    // maxValue stays at Int.MAX_VALUE until the content has been measured, so nothing is drawn
    // then.
    if (state.maxValue <= 0 || state.maxValue == Int.MAX_VALUE || viewport <= 0f) return
    val content = viewport + state.maxValue
    // For example, a 1000 px viewport with maxValue 3000 gives content 4000 and a 250 px thumb; at
    // value 1500 the thumb starts at 375.
    drawThumb(viewport / content * viewport, state.value / content * viewport)
}

/**
 * The same for a lazy list, whose content length is estimated from the average size of the
 * visible items, as the fading list scrollbar (ScrollbarDraw) does.
 */
fun DrawScope.drawScrollbar(state: LazyListState) {
    val info = state.layoutInfo
    val items = info.visibleItemsInfo
    if (items.isEmpty()) return
    val viewportSize = info.viewportEndOffset - info.viewportStartOffset
    val visibleSize = items.sumOf { it.size }
    // When every item is visible and they fit, there is nothing to scroll.
    if (items.size >= info.totalItemsCount && visibleSize <= viewportSize) return
    val averageItemSize = visibleSize.toFloat() / items.size
    val content = info.totalItemsCount * averageItemSize
    val first = items.first()
    // For example, 5 visible items totalling 500 give an average of 100, so 50 items make content
    // 5000. On a 400 px viewport and height, the thumb is 32 tall. With item 10 first and scrolled
    // 30 px off (offset -30), the thumb's top is (1000 + 30) / 5000 * 400 = 82.4.
    drawThumb(
        viewportSize / content * size.height,
        (averageItemSize * first.index - first.offset) / content * size.height,
    )
}

/** As thick as the fading list scrollbar (ScrollFade.scrollbarThickness). */
private fun DrawScope.drawThumb(height: Float, offset: Float) {
    val width = 4.dp.toPx()
    drawRect(Color.Gray.copy(alpha = 0.5f), Offset(size.width - width, offset), Size(width, height))
}
