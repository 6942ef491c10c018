/*
 * Adds an overlay scrollbar to scrolling content that becomes fully visible on each nested scroll
 * and then fades out. fadingScroll wraps the state in a ScrollbarStateAdapter, then, for each
 * element, installs a NestedScrollHandler that is given a shared flow. A coroutine collects that
 * flow and drives an alpha Animatable, which ScrollbarDraw reads when drawing over the content.
 */
package app.ads4

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import o0.B_2
import R.Q_2

object ScrollFade {
    @JvmField
    val scrollbarThickness: Float = 4f

    /**
     * Fade length follows the platform's scrollbar fade duration, starting without delay.
     */
    @JvmField
    val scrollBarFadeSpec: TweenSpec<Float> = tween(
        durationMillis = ViewConfiguration.getScrollBarFadeDuration(), delayMillis = 0
    )

    @JvmStatic
    fun fadingScroll(modifier: Modifier, state: G.C_2): Modifier {
        val scrollbarState = ScrollbarStateAdapter(state)
        val reversed = false
        return modifier.composed {
            // Emits whenever a nested scroll happens, so the scrollbar can be shown again.
            val flowState = remember { MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_OLDEST) }
            val nestedScrollConnection = remember(Orientation.Vertical, flowState) {
                NestedScrollHandler(flowState)
            }
            // Starts at 0, so the bar stays hidden until the first scroll.
            val fadeAnimatable = remember { Animatable(0f) }
            LaunchedEffect(flowState, fadeAnimatable) {
                // collectLatest cancels a fade still in progress, so scrolling mid-fade snaps the
                // bar back to full and restarts the fade; the one-slot DROP_OLDEST buffer keeps
                // emitting from blocking.
                flowState.collectLatest {
                    fadeAnimatable.snapTo(1f)
                    fadeAnimatable.animateTo(0f, animationSpec = scrollBarFadeSpec)
                }
            }
            val leftToRight = LocalLayoutDirection.current == LayoutDirection.Ltr
            val scrollColor = B_2.b(0.5f, Q_2.a_5.current.c())
            val scrollbarDraw = remember(scrollbarState, reversed, leftToRight, scrollColor, fadeAnimatable) {
                ScrollbarDraw(scrollbarState, reversed, leftToRight, scrollColor, fadeAnimatable)
            }
            val cache = Modifier.nestedScroll(nestedScrollConnection).drawWithContent(scrollbarDraw)
            cache

        }
    }
}
