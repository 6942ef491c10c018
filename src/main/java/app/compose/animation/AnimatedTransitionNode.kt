/*
 * Lays out one child whose size and position animate while a transition runs between PreEnter,
 * Visible and PostExit. Each measure first sets the alignment in currentStyle. It is taken from
 * resolveStyle when the transition starts and cleared once the transition settles. A lookahead
 * pass measures the child plainly and stores its size in lastOffset. The main pass animates toward
 * that size through enterState, using transitionCallback for specs and the enter or exit
 * offsetMapper for the start and end sizes, then adds an alignment shift animated by exitState.
 * onReset drops the stored lookahead size.
 */
package app.compose.animation

import androidx.compose.animation.InvalidSize
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrain

class AnimatedTransitionNode(
    var enterTransition: Transition<LottieResult>,
    var enterState: Transition<LottieResult>.DeferredAnimation<IntSize, AnimationVector2D>?,
    var exitState: Transition<LottieResult>.DeferredAnimation<IntOffset, AnimationVector2D>?,
    var enterOptions: EnterOptions,
    var exitOptions: ExitOptions,
    var animationEnabled: () -> Boolean,
    var contentProvider: GraphicsLayerBlockProvider
) : TransitionNodeBase() {

    /**
     * Set only while null, so it keeps the alignment from the transition's start; a later change
     * in resolveStyle shows up as the PostExit shift instead.
     */
    var currentStyle: Alignment? = null

    /**
     * InvalidSize means no lookahead size is known, and the main pass then targets its own
     * measured size.
     */
    var lastOffset: IntSize = InvalidSize

    init {
        Constraints()
    }

    // Picks the size animation spec for the running enter or exit segment
    val transitionCallback: Transition.Segment<LottieResult>.() -> FiniteAnimationSpec<IntSize> = {
        val animationSpec: FiniteAnimationSpec<IntSize>? =
            if (LottieResult.PreEnter isTransitioningTo LottieResult.Visible) {
                enterOptions.slot().options?.spec
            } else if (LottieResult.Visible isTransitioningTo LottieResult.PostExit) {
                exitOptions.slot().options?.spec
            } else {
                TransitionDefaults.FadeDefaultSpec
            }
        animationSpec ?: TransitionDefaults.FadeDefaultSpec
    }

    init {
        val slideSpec: Transition.Segment<LottieResult>.() -> FiniteAnimationSpec<IntOffset> = {
            if (LottieResult.PreEnter isTransitioningTo LottieResult.Visible) {
                enterOptions.slot()
                TransitionDefaults.OffsetNoneSpec
            } else if (LottieResult.Visible isTransitioningTo LottieResult.PostExit) {
                exitOptions.slot()
                TransitionDefaults.OffsetNoneSpec
            } else {
                TransitionDefaults.OffsetNoneSpec
            }
        }
    }

    override fun onReset() {
        lastOffset = InvalidSize
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        if (enterTransition.currentState == enterTransition.targetState) {
            currentStyle = null
        } else if (currentStyle == null) {
            // Center is used when neither options slot gives an alignment.
            currentStyle = resolveStyle() ?: Alignment.Center
        }

        // Lookahead places the child without animation; its size becomes the target of the next
        // main pass.
        if (isLookingAhead) {
            val placeable = measurable.measure(constraints)
            val measuredSize = IntSize(placeable.width, placeable.height)
            lastOffset = measuredSize
            return layout(measuredSize.width, measuredSize.height) {
                placeable.place(0, 0)
            }
        }

        // When disabled, the child is measured and placed at its own size with no layer.
        if (animationEnabled()) {
            val layerBlock = contentProvider.createLayerBlock()
            val placeable = measurable.measure(constraints)
            val measuredSize = IntSize(placeable.width, placeable.height)
            // E.g. a lookahead size of 200x100 and a current measure of 180x90 give a target of
            // 200x100.
            val targetSize = if (lastOffset != InvalidSize) lastOffset else measuredSize

            // With an OffsetMapper over ZeroIntMapper, PreEnter maps 200x100 to 200x0, so the
            // height grows from 0 to 100 while entering.
            val animatedSize = enterState?.animate(transitionCallback) { state ->
                when (state) {
                    LottieResult.PreEnter ->
                        enterOptions.slot().options?.offsetMapper?.invoke(targetSize) ?: targetSize
                    LottieResult.Visible -> targetSize
                    LottieResult.PostExit ->
                        exitOptions.slot().options?.offsetMapper?.invoke(targetSize) ?: targetSize
                }
            }
            // Clamps the animated size into the constraints; without enterState the measured size
            // is used.
            val currentSize = constraints.constrain(animatedSize?.value ?: measuredSize)

            // Shift needed when the exit alignment differs from the current one
            val slideOffset = exitState?.animate({ TransitionDefaults.OffsetNoneSpec }) { state ->
                var shift = IntOffset.Zero
                // No shift unless the start alignment and the current one both exist and differ.
                if (currentStyle != null && resolveStyle() != null && currentStyle != resolveStyle()) {
                    when (state) {
                        LottieResult.PreEnter, LottieResult.Visible -> Unit
                        LottieResult.PostExit -> {
                            val options = exitOptions.slot().options
                            if (options != null) {
                                val endSize = options.offsetMapper(targetSize)
                                val targetAlignment = resolveStyle()!!
                                val targetOffset = targetAlignment.align(targetSize, endSize, LayoutDirection.Ltr)
                                val currentAlignment = currentStyle!!
                                // E.g. with target 200x100 and end size 200x0, BottomCenter gives
                                // (0,-100) and TopCenter (0,0), so a TopCenter start with a
                                // BottomCenter resolution shifts by (0,-100).
                                shift = targetOffset - currentAlignment.align(targetSize, endSize, LayoutDirection.Ltr)
                            }
                        }
                    }
                }
                shift
            }?.value ?: IntOffset.Zero

            // Aligns the target size inside the animated size, so Center with a 200x100 target in
            // 200x50 gives (0,-25); the direction is always left to right.
            val offset = currentStyle?.align(targetSize, currentSize, LayoutDirection.Ltr) ?: IntOffset.Zero

            return layout(currentSize.width, currentSize.height) {
                placeable.placeWithLayer(
                    IntOffset(offset.x + slideOffset.x, offset.y + slideOffset.y),
                    0f,
                    layerBlock
                )
            }
        }

        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    /**
     * Prefers the enter options' alignment while the segment goes from PreEnter to Visible,
     * otherwise the exit one, each falling back to the other slot.
     */
    fun resolveStyle(): Alignment? {
        val entering = with(enterTransition.segment) {
            LottieResult.PreEnter isTransitioningTo LottieResult.Visible
        }
        return if (entering) {
            enterOptions.slot().options?.alignment ?: exitOptions.slot().options?.alignment
        } else {
            exitOptions.slot().options?.alignment ?: enterOptions.slot().options?.alignment
        }
    }
}
