/*
 * Turns scroll signals into a fade: each emission shows the scrollbar at full alpha, waits the
 * platform scroll delay, then animates to 0. collectLatest cancels a running fade on a new signal,
 * so continued scrolling keeps it visible.
 */
package app.ads4

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import android.view.ViewConfiguration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun ScrollbarDrawer (
    scrollTrigger: MutableSharedFlow<Unit>,
    scrollState: Animatable<Float, AnimationVector1D>,
) {
    scrollTrigger.collectLatest {
        ScrollbarFade(scrollState)
    }
}

private suspend fun ScrollbarFade(
    scrollState: Animatable<Float, AnimationVector1D>
) {
    scrollState.snapTo(1f)
    delay(ViewConfiguration.getScrollDefaultDelay().toLong())
    scrollState.animateTo(0f, animationSpec = FadeOutAnimationSpec)
}
