// Stand-in for the blurhash library (com.wajahatiqbal.blurhash), which no registry serves here:
// only the painter the app builds. It draws a plain grey area of the image's size in place of the
// decoded blur, so a loading image still holds its place.
package com.wajahatiqbal.blurhash

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

class BlurHashPainter(
    val blurHash: String,
    val width: Int,
    val height: Int,
) : Painter() {

    override val intrinsicSize: Size = Size(width.toFloat(), height.toFloat())

    override fun DrawScope.onDraw() {
        drawRect(Color.LightGray)
    }
}
