package app.ads4

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draw callback for the scrollbar: receives the direction flags, the bar color and its current alpha.
class ScaffoldFunction(
    val scaffoldState: ScaffoldState,
) : (DrawScope, Boolean, Boolean, Color, () -> Float) -> Unit {
    override fun invoke(
        drawScope: DrawScope,
        reverse: Boolean,
        atEnd: Boolean,
        color: Color,
        alpha: () -> Float,
    ) {
        // Every argument is forwarded unchanged, along with the held scaffoldState. alpha is
        // passed on as a lambda rather than read here.
        drawScope.drawScrollbarThumb(scaffoldState, reverse, atEnd, color, alpha)
    }
}
