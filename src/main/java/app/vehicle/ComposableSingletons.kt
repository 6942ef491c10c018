/*
 * Holds one shared composable lambda that draws the clover_filled_16 icon, tinted with the theme's
 * legacy accent colour and with no content description.
 */
package app.vehicle

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

internal object ComposableSingletons {
    /**
     * The size is 16.sp converted to dp, so the icon follows the font scale setting instead of
     * staying a fixed dp size.
     */
    val lambda: @Composable (String) -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.clover_filled_16),
            contentDescription = null,
            modifier = Modifier.size(with(LocalDensity.current) { 16.sp.toDp() }),
            tint = localColors.current.legacyAccentColor,
        )
    }
}
