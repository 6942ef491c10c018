package app.scrollbar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads4.ScrollbarVisibilityJob
import app.theme.localColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** How long the bar stays after the last scroll or drag before it fades out. */
private const val HIDE_DELAY_MS = 1500L

/**
 * A fast scroller over a lazy list: a thumb at the end edge follows [listState] and can be dragged
 * to jump through the list. While it is dragged, [indexLabel] (when given) names the item under
 * the thumb in a bubble beside it, for example the first letter of a place's name. The bar appears
 * when the list scrolls and fades out again once it has been idle for a moment.
 *
 * [listState] must be the state of the list drawn by [content], or the thumb would not follow it.
 * [reverseLayout] must match the list's own, so the thumb moves the way the list does.
 */
@Composable
fun FastScrollbar(
    listState: LazyListState,
    reverseLayout: Boolean,
    indexLabel: ((Int) -> String)?,
    content: @Composable () -> Unit,
) {
    val colors = localColors.current
    val scope = rememberCoroutineScope()
    val visible = remember { mutableStateOf(false) }
    // Its value is a key of the hide effect below, so each change restarts the fade-out countdown.
    val interactionTimer = remember { mutableLongStateOf(0L) }
    var dragging by remember { mutableStateOf(false) }
    // Thumb position while dragging, 0 at the list's first item and 1 at its last.
    var dragFraction by remember { mutableFloatStateOf(0f) }

    // Every scroll of the list shows the bar. The first value is the position it starts at, not a
    // scroll, so it is skipped.
    LaunchedEffect(listState) {
        // Index and offset together, so scrolling within one item also counts as a scroll.
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .drop(1)
            .collect { ScrollbarVisibilityJob(true, visible, interactionTimer).run() }
    }
    // Restarted by each interaction; a drag keeps the bar until it ends.
    LaunchedEffect(interactionTimer.longValue, dragging) {
        // While dragging, no countdown runs. Setting dragging back to false restarts the effect,
        // so the delay counts from the release.
        if (!dragging) {
            delay(HIDE_DELAY_MS)
            ScrollbarVisibilityJob(false, visible, interactionTimer).run()
        }
    }
    // A drag keeps the bar opaque even if the hide job has already run.
    val alpha by animateFloatAsState(if (visible.value || dragging) 1f else 0f, label = "fastScrollbarAlpha")

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Drawn first, so the bar and bubble lie over the list.
        content()

        val layoutInfo = listState.layoutInfo
        val total = layoutInfo.totalItemsCount
        // Counts partly visible items too.
        val visibleCount = layoutInfo.visibleItemsInfo.size
        // A list that fits on screen has nothing to jump through.
        if (total > 0 && visibleCount < total) {
            val density = LocalDensity.current
            val thumbHeight = 48.dp
            // At least 1 px, so the drag step below never divides by zero when the box is no
            // taller than the thumb.
            val trackPx = with(density) { (maxHeight - thumbHeight).toPx() }.coerceAtLeast(1f)
            // The guard above keeps the divisor positive. Example: 100 items, 10 visible, first
            // visible 45: 45 / 90 = 0.5.
            val listFraction = listState.firstVisibleItemIndex.toFloat() / (total - visibleCount)
            val fraction = (if (dragging) dragFraction else listFraction).coerceIn(0f, 1f)
            // The item named in the bubble. Example: fraction 0.5 with 100 items and 10 visible
            // gives round(0.5 × 90) = 45.
            val index = (fraction * (total - visibleCount)).roundToInt()
            // In a reversed list, the first item sits at the bottom, so the thumb is placed from
            // the bottom.
            val thumbY = (if (reverseLayout) 1f - fraction else fraction) * trackPx

            val dragState = rememberDraggableState { delta ->
                val step = delta / trackPx
                // Dragging the whole track moves the fraction by exactly 1. A reversed list
                // inverts the direction so the thumb follows the finger.
                dragFraction = (dragFraction + if (reverseLayout) -step else step).coerceIn(0f, 1f)
                // Every drag delta starts its own jump to the item at the new fraction.
                scope.launch { listState.scrollToItem((dragFraction * (total - visibleCount)).roundToInt()) }
            }

            // A drag starts at the list's own position, so the thumb does not jump when touched,
            // and the bar is shown again at both ends of a drag.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fillMaxHeight()
                    .width(24.dp)
                    .alpha(alpha)
            ) {
                // Track
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxHeight()
                        .width(4.dp)
                        .background(colors.fastScrollBackgroundColor, RoundedCornerShape(2.dp))
                )
                // Thumb: the whole 24dp wide strip is the touch target, the visible bar is 6dp.
                Box(
                    modifier = Modifier
                        .offset { IntOffset(0, thumbY.roundToInt()) }
                        .size(24.dp, thumbHeight)
                        .draggable(
                            state = dragState,
                            orientation = Orientation.Vertical,
                            onDragStarted = {
                                dragFraction = listFraction.coerceIn(0f, 1f)
                                dragging = true
                                ScrollbarVisibilityJob(true, visible, interactionTimer).run()
                            },
                            onDragStopped = {
                                dragging = false
                                ScrollbarVisibilityJob(true, visible, interactionTimer).run()
                            },
                        )
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(6.dp, thumbHeight)
                            .background(
                                if (dragging) colors.fastScrollBackgroundThumbSelectedColor else colors.fastScrollBackgroundThumbColor,
                                RoundedCornerShape(3.dp)
                            )
                    )
                }
            }

            // The bubble is only shown while the thumb is held.
            if (dragging && indexLabel != null) {
                // Same vertical offset as the thumb. The 32 dp end padding keeps it clear of the
                // 24 dp strip.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset { IntOffset(0, thumbY.roundToInt()) }
                        .padding(end = 32.dp)
                        .size(48.dp)
                        .background(colors.fastScrollIndicatorColor, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(indexLabel(index), color = colors.fastScrollIndicatorTextColor, fontSize = 22.sp)
                }
            }
        }
    }
}
