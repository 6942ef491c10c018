/*
 * Provides a composable modifier that draws a drawable resource along the top edge of the element,
 * behind its content.
 */
package app.ads4

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import hu.torsalor.menetrend.R

val StaticMapBackgroundModifier: @Composable Modifier.() -> Modifier = {
    val context = LocalContext.current
    val drawableRes = R.drawable.carx_ad_top_border
    drawBehind {
        // The drawable is looked up on each draw, and nothing is drawn if it cannot be loaded. It
        // spans the full width at its intrinsic height.
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return@drawBehind
        drawable.setBounds(0, 0, size.width.toInt(), drawable.intrinsicHeight)
        drawable.draw(drawContext.canvas.nativeCanvas)
    }
}
