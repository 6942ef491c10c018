// Stand-in for the haze library (dev.chrisbanes.haze): the only version served here (1.7.3) needs
// Compose UI 1.12, and the app is built on Compose 1.7. It gives the calls the gallery makes; the
// panels that the library blurs show the style's background colour as a translucent veil instead.
package dev.chrisbanes.haze

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified

/** Ties the content that is blurred ([haze]) to the panels drawn over it ([hazeChild]). */
class HazeState

/** How a [hazeChild] panel looks: [backgroundColor] tints it, unless it is unspecified. */
class HazeStyle(val backgroundColor: Color)

object HazeDefaults {
    fun style(backgroundColor: Color): HazeStyle = HazeStyle(backgroundColor)
}

/** Marks the content that the [state]'s panels would blur; the stand-in draws it as it is. */
fun Modifier.haze(state: HazeState): Modifier = this

/** A panel over the [state]'s content: the stand-in veils it with the style's colour, without a blur. */
fun Modifier.hazeChild(state: HazeState, style: HazeStyle = HazeStyle(Color.Unspecified)): Modifier =
    if (style.backgroundColor.isSpecified) drawBehind { drawRect(style.backgroundColor.copy(alpha = 0.7f)) } else this
