/*
 * Draws a fixed drawable centered across the full width, in a box at least 60 dp tall with 18 dp
 * of space above and 36 dp below. The image is recolored with the theme's primary text color at
 * 10% alpha using SrcIn. This keeps the drawable's shape but replaces its own colors, giving a
 * faint mark that follows the current theme.
 */
package ui.compose

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.theme.localColors
import hu.torsalor.menetrend.R

@Composable
fun TintedIcon(modifier: Modifier) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .padding(start = 8.dp, end = 8.dp, top = 18.dp, bottom = 36.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.lkml_logo_128),
            contentDescription = null,
            colorFilter = run {
                // Reading the composition-local here means the tint changes when the theme colors
                // change.
                val color = localColors.current.primaryTextColor
                val alpha = .1f
                // On API 29 (Q) and newer a BlendModeColorFilter is built directly. Older versions
                // use ColorFilter.tint with the same color and blend mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    BlendModeColorFilter(color.copy(alpha), BlendMode.SrcIn)
                } else {
                    ColorFilter.tint(color.copy(alpha), BlendMode.SrcIn)
                }
            }
        )
    }
}
