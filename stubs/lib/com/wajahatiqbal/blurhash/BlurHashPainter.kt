// Stand-in for the blurhash library's Compose painter (com.wajahatiqbal.blurhash), which no registry
// serves here: it paints the hash's average colour only.
package com.wajahatiqbal.blurhash

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Stand-in for the blurhash library's BlurHashPainter (com.wajahatiqbal.blurhash), which no
 * registry serves. The library paints the blurred preview that [blurHash] encodes at
 * [width] x [height]; this stand-in paints only the hash's average colour (its DC component, the
 * four base-83 digits after the two header characters), which is what the preview is meant to
 * approximate while the image loads. A hash too short to hold it paints nothing.
 */
class BlurHashPainter(
    private val blurHash: String,
    private val width: Int,
    private val height: Int,
) : Painter() {

    private val color: Color? = if (blurHash.length >= 6) {
        val rgb = blurHash.substring(2, 6).fold(0) { acc, c -> acc * 83 + DIGITS.indexOf(c) }
        Color(0xFF000000.toInt() or (rgb and 0xFFFFFF))
    } else null

    override val intrinsicSize: Size
        get() = Size(width.toFloat(), height.toFloat())

    override fun DrawScope.onDraw() {
        color?.let { drawRect(it) }
    }

    private companion object {
        const val DIGITS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"
    }
}
