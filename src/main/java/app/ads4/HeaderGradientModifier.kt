/*
 * Builds a composable modifier factory that sets up a header gradient and an optional footer
 * image, attaches a nested-scroll handler, and passes these options to a caller-supplied
 * cache-draw function. The returned lambda must run during composition, because it reads density,
 * theme colors and resources and uses remember.
 */
package app.ads4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.localColors
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import hu.torsalor.menetrend.R

/**
 * The gradient covers the top 150dp, converted to pixels with the current density. The footer
 * painter is null when showFooter is false.
 */
fun headerGradientModifier(
    showFooter: Boolean,
    drawBackground: CacheDrawScope.(SecondaryBackgroundOptions) -> DrawResult
): @Composable Modifier.() -> Modifier = {
    val density = LocalDensity.current
    val backdropHeightPx = with(density) { 150.dp.toPx() }

    val colors = localColors.current
    val gradient = Brush.verticalGradient(
        colors = listOf(
            colors.aboutBackdropGradientColor1,
            colors.aboutBackdropGradientColor2
        ),
        startY = 0f,
        endY = backdropHeightPx
    )

    val props = SecondaryBackgroundOptions(
        headerHeightPx = backdropHeightPx,
        headerGradient = gradient,
        footerPainter = if (showFooter) painterResource(id = R.drawable.about_4k) else null
    )

    val scrollEvents = remember {
        // One extra buffer slot with DROP_OLDEST means an emit never suspends, and a burst of
        // scroll events collapses to the latest one.
        MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
    val conn = remember(scrollEvents) { NestedScrollHandler(scrollEvents) }
    val nestedScrollModifier = Modifier.nestedScroll(conn)

    nestedScrollModifier.drawWithCache { this.drawBackground(props) }
}
