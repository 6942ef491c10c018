/*
 * Draws Android EdgeEffect overscroll glows around a node's content after the content itself. Each
 * edge effect that is showing is drawn on the native canvas, rotated and shifted so that it lines
 * up with its edge and inset by the configured padding. The size is handed to the shared EdgeState
 * on every draw. When any effect reports that it still needs frames, the EdgeState is invalidated
 * to ask for another draw.
 */
package app.ui4

import android.graphics.Canvas
import android.widget.EdgeEffect
import drawing.DrawModifier
import geometry.Offsets
import geometry.Sizes
import graphics.Canvases
import inspect.InspectorValue
import layout.ModifierChain
import layout.OffsetFactory
import node.NodeDrawScope
import platform.Inspectors
import kotlin.math.roundToInt

class EdgeEffectDrawer(
    @JvmField val edgeState: EdgeState,
    @JvmField val edgeEffects: EdgeEffects,
    @JvmField val overscrollConfig: OverscrollConfiguration
) : InspectorValue(1, Inspectors.noInfo), DrawModifier {

    companion object {
        /** Draws the effect rotated and shifted; returns whether it needs another frame. */
        @JvmStatic
        fun drawEdge(
            rotation: Float,
            offset: Long,
            edgeEffect: EdgeEffect,
            canvas: Canvas
        ): Boolean {
            // The save count restores the canvas after each edge, so the rotation and translation
            // of one edge never carry over to the next edge or to later drawing.
            val restoreCount = canvas.save()
            canvas.rotate(rotation)
            canvas.translate(Offsets.x(offset), Offsets.y(offset))
            // EdgeEffect.draw returns true while the effect is still animating and needs more
            // frames.
            val needsInvalidate = edgeEffect.draw(canvas)
            canvas.restoreToCount(restoreCount)
            return needsInvalidate
        }
    }

    /**
     * b passes only this element to the operation, e applies the predicate to this element alone,
     * and d chains this element with the other modifier.
     */
    override fun <R> b(initial: R, operation: (R, DrawModifier) -> R): R = operation(initial, this)

    override fun d(other: androidx.compose.ui.d_2): androidx.compose.ui.d_2 = ModifierChain.combine(this, other)

    override fun e(predicate: (DrawModifier) -> Boolean): Boolean = predicate(this)

    override fun draw(scope: NodeDrawScope) {
        val size = scope.getSize()
        // The size is recorded before the emptiness check, so the state sees a size even when
        // nothing is drawn. With zero area only the content is drawn.
        edgeState.updateSize(size)
        if (Sizes.isEmpty(scope.getSize())) {
            scope.drawContent()
            return
        }
        scope.drawContent()
        // The value is read and discarded. In a draw scope, this read lets a change of the signal
        // schedule a new draw.
        edgeState.redrawSignal.getValue()
        val canvas = Canvases.nativeCanvas(scope.canvasDrawScope.drawContext.getCanvas())
        val effects = edgeEffects
        val overscrollEffectExists = EdgeEffects.isShowing(effects.leftEffect)

        val padding = overscrollConfig.drawPadding
        // Rotation follows from the left edge: 270° turns the effect toward the left side, and the
        // (-height, left padding) shift brings it onto that edge. When no left effect is showing,
        // the && skips drawing it entirely.
        var redrawNeeded = overscrollEffectExists && drawEdge(
            270f,
            OffsetFactory.create(
                -Sizes.height(scope.getSize()),
                scope.toPx(padding.calculateLeft(scope.getLayoutDirection()))
            ),
            edgeEffects.getOrCreateLeft(),
            canvas
        )
        if (EdgeEffects.isShowing(effects.topEffect)) {
            // drawEdge is called before the || so that the edge is always drawn. With redrawNeeded
            // on the left of ||, a true value would skip drawing this edge.
            redrawNeeded = drawEdge(
                0f,
                OffsetFactory.create(0f, scope.toPx(padding.calculateTop())),
                edgeEffects.getOrCreateTop(),
                canvas
            ) || redrawNeeded
        }
        if (EdgeEffects.isShowing(effects.rightEffect)) {
            val width = Sizes.width(scope.getSize()).roundToInt()
            // With a width of 400.4 rounded to 400 and zero padding, the canvas is turned 90° and
            // shifted by (0, -400), which lands the effect on the right edge.
            redrawNeeded = drawEdge(
                90f,
                OffsetFactory.create(0f, -width + scope.toPx(
                    padding.calculateRight(scope.getLayoutDirection())
                )),
                edgeEffects.getOrCreateRight(),
                canvas
            ) || redrawNeeded
        }
        if (EdgeEffects.isShowing(effects.bottomEffect)) {
            // Turning by 180° flips both axes, so shifting by (-width, -height + bottom padding)
            // brings the effect onto the bottom edge.
            redrawNeeded = drawEdge(
                180f,
                OffsetFactory.create(
                    -Sizes.width(scope.getSize()),
                    -Sizes.height(scope.getSize()) + scope.toPx(padding.calculateBottom())
                ),
                edgeEffects.getOrCreateBottom(),
                canvas
            ) || redrawNeeded
        }
        // The state is invalidated only once per draw, however many edges are still animating.
        if (redrawNeeded) {
            edgeState.invalidate()
        }
    }
}
