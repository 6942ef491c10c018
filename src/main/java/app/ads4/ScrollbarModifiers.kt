/*
 * Provides modifiers that add the header-gradient background and a drawn scrollbar to scrollable
 * content. It also provides a bottom padding that scales with screen width below a breakpoint.
 * Each scrollbar variant passes an object built from its scroll state to headerGradientModifier
 * through composed, then draws the scrollbar behind the content.
 */
package app.ads4

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Screen width in dp below which the bottom padding is computed from the width instead of using
 * the default.
 */
@JvmField
val minWidthDp = 560f

fun Modifier.withScrollbar(
    scrollState: ScrollState
): Modifier = composed(
    factory = headerGradientModifier(true, SecondaryBackgroundDrawer(scrollState))
).drawBehind { drawScrollbar(scrollState) }

fun Modifier.withLazyListScrollbar(
    lazyListState: LazyListState,
): Modifier = composed(
    factory = headerGradientModifier(true, RouteBackgroundDrawer(lazyListState)),
).drawBehind { drawScrollbar(lazyListState) }

fun Modifier.secondaryBackgroundBottomPadding(defaultBottomPadding: Dp): Modifier = composed {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    when {
        screenWidthDp < minWidthDp -> {
            // On narrow screens the padding follows the screen width, snapped to a 4dp grid
            val ratio = 0.85f
            val snap = 4
            // For example, a width of 360 gives 360 / 1.8461539 = 195, then × 0.85 = 165.75, then
            // / 4 = 41.44, which rounds to 41 and × 4 gives 164dp.
            val padding = (screenWidthDp / 1.8461539f * ratio / snap).roundToInt() * snap
            Modifier.padding(bottom = padding.dp)
        }
        else -> Modifier.padding(bottom = defaultBottomPadding)
    }
}
