/*
 * Supplies one shared composable that draws the scroll bar drawable, tinted with the theme's
 * onSurface color at half alpha so it follows the theme.
 */
package app.ads4

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import hu.torsalor.menetrend.R

object ScrollbarSingletons {
    val scrollbarContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_scroll_bar),
            contentDescription = null,
            modifier = Modifier,
            tint = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
        )
    }
}
