package painter

import P0.F_2
import d1.l_2 as LayoutDirection
import n0.f_2
import o0.C_2 as ColorFilter
import o0.k as Paint
import o0.l_2
import q0.b_2 as DrawScope

/**
 * Defines a painter. The intrinsic size of the painter refers to its preferred size,
 * which will not always be the same as the provided canvas size. For example, an image
 * which is 100px by 100px intrinsically, may be desired to be drawn on an 800px by 400px
 * canvas in which case the size given during draw will reflect this but the intrinsic size is
 * reflective of the image's native size.
 *
 * Subclasses need to implement [onDraw] and [intrinsicSize], more info at the respective methods.
 */
abstract class Painter {
    /**
     * Last alpha applied; draw only reconfigures the paint when the requested alpha differs from
     * this.
     */
    var alpha: Float = 1.0f

    var colorFilter: ColorFilter? = null

    var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    var paint: Paint? = null

    var usePaint = false

    /**
     * Implemented to draw the content of the painter onto the provided [drawScope] in the given
     * dimensions.
     *
     * @param drawScope Draw context for the current canvas.
     */
    abstract fun onDraw(drawScope: DrawScope)

    /**
     * Draws the painter within the given [size], applying the requested alpha, color filter and
     * layout direction first. The drawing itself is done by [onDraw].
     *
     * @param drawScope Draw context for the current canvas.
     * @param size Size the painter should respect when drawing.
     * @param alpha Opacity to be applied to the painter between 0.0f to 1.0f inclusive when it is
     *   rendered onscreen
     * @param colorFilter Optional colorfilter to apply when the painter is drawn
     *   against the destination
     */
    fun draw(drawScope: DrawScope, size: Long, alpha: Float, colorFilter: ColorFilter?) {
        // Alpha and color filter are compared with the cached values so the paint is touched only
        // on change, not on every frame.
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                // Full opacity needs no layer, so the paint is reset and the layered path is
                // turned off.
                if (alpha == 1.0f) {
                    paint?.g(alpha)
                    usePaint = false
                } else {
                    (paint ?: l_2.a().also { paint = it }).g(alpha)
                    usePaint = true
                }
            }
            this.alpha = alpha
        }

        // Same pattern as alpha: a subclass returning true from applyColorFilter owns the filter,
        // and the shared paint stays as it is.
        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                // Clearing the filter also turns usePaint off, even if a non-opaque alpha still
                // wants the paint.
                if (colorFilter == null) {
                    paint?.j(null)
                    usePaint = false
                } else {
                    (paint ?: l_2.a().also { paint = it }).j(colorFilter)
                    usePaint = true
                }
            }
            this.colorFilter = colorFilter
        }

        // Layout direction comes from the scope on every draw, and the hook fires only on a
        // change.
        val layoutDirection = drawScope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }

        // The inset is the canvas size minus the requested size, so a 100 by 100 size on an 800 by
        // 400 canvas gives 700 and 300.
        val translateX = f_2.d(drawScope.i()) - f_2.d(size)
        val translateY = f_2.b(drawScope.i()) - f_2.b(size)
        // The inset is undone in the finally block below, so an exception from onDraw still leaves
        // the scope's bounds as they were.
        drawScope.D0().a.b(0.0f, 0.0f, translateX, translateY)
        try {
            // Only perform drawing if the destination dimensions are greater than zero.
            if (alpha > 0.0f && f_2.d(size) > 0.0f && f_2.b(size) > 0.0f) {
                if (usePaint) {
                    // The layer bounds start at the origin and span exactly the requested size.
                    val offset = F_2.c(0L, A7.d_2.b(f_2.d(size), f_2.b(size)))
                    val canvas = drawScope.D0().a()
                    // The layer is closed in finally so the canvas save stack stays balanced when
                    // onDraw throws.
                    try {
                        canvas.o(offset, paint ?: l_2.a().also { paint = it })
                        onDraw(drawScope)
                    } finally {
                        canvas.p()
                    }
                } else {
                    onDraw(drawScope)
                }
            }
        } finally {
            drawScope.D0().a.b(-0.0f, -0.0f, -translateX, -translateY)
        }
    }

    /**
     * Called when the requested alpha changes. Return true if you
     * wish to manage applying the alpha configuration.
     *
     * @param alpha New value being requested for alpha
     */
    open fun applyAlpha(alpha: Float): Boolean = false

    /**
     * Called when the requested color filter changes. Return true if you wish to manage
     * applying the color filter configuration.
     *
     * @param colorFilter ColorFilter applied when drawing the painter
     */
    open fun applyColorFilter(colorFilter: ColorFilter?): Boolean = false

    /**
     * Called when the layout direction of the draw scope changes.
     *
     * @param layoutDirection Current [LayoutDirection] of the draw scope
     */
    open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection) {}

    /**
     * Size of the painter used to determine the size used when it is drawn.
     */
    abstract fun intrinsicSize(): Long
}
