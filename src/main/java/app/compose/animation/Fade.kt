/*
 * Data pair of an alpha value and a Float animation spec.
 */
package app.compose.animation

import androidx.compose.animation.core.FiniteAnimationSpec

data class Fade(val alpha: Float, val animationSpec: FiniteAnimationSpec<Float>)
