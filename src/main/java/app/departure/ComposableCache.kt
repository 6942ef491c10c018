package app.departure

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

/**
 * The lambdas are object properties, so the same instances are passed as inline content on every
 * recomposition.
 */
object ComposableCache {
    /**
     * Inline content that shows the dummy drawable as an image.
     */
    val iconButtonLambda: @Composable (String) -> Unit = {
        IconButtonContent()
    }

    /**
     * Draws the dummy drawable with a size of 14sp.
     */
    object IconButtonContent {
        @Composable
        operator fun invoke() {
            // Get the current height of the icon on the screen
            val localDensity = LocalDensity.current
            // Converting 14sp through the current density makes the icon follow the user's font
            // scale, like the 14sp text around it.
            val size = with(localDensity) {
                14.sp
                    .toDp()
            }
            val iconSize = Modifier.size(size)
            // With a null content description, accessibility services skip the image.
            Image(
                painterResource(id = R.drawable.dummy),
                contentDescription = null,
                modifier = iconSize
            )
        }
    }

    /**
     * Inline content that shows the location icon in the accent color.
     */
    val iconLambda: @Composable (String) -> Unit = { IconContent() }

    /**
     * Draws the location icon with a size of 14sp, tinted with the accent color.
     */
    object IconContent {
        @Composable
        operator fun invoke() {
            // Get the current height of the icon on the screen
            val localDensity = LocalDensity.current
            val size = with(localDensity) {
                14.sp
                    .toDp()
            }
            val iconSize = Modifier.size(size)
            // The tint is read from the theme's composition local, so this must run inside
            // AppTheme.
            Icon(
                painterResource(id = R.drawable.ic_location_on_24px),
                contentDescription = null,
                modifier = iconSize,
                tint = localColors.current.legacyAccentColor
            )
        }
    }
}
