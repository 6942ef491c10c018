/*
 * Holds the emission indicator for a header row as one composable lambda, dividerLambda, which is
 * backed by the DividerRowContent object. Invoking it lays out a leaf icon next to a small
 * circular progress spinner, both tinted with the theme's itineraryCO2IconColor. It must therefore
 * run inside a composition that provides localColors.
 */
package app.departure

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import hu.torsalor.menetrend.R

object ComposableHeaderCache {

    val dividerLambda: @Composable () -> Unit = { DividerRowContent() }

    object DividerRowContent {
        @Composable
        operator fun invoke() {
            // Get the current height of the icon on the screen
            val localDensity = LocalDensity.current
            // The icon size is given in sp and converted to dp with the current density, so it
            // scales with the font size, unlike the fixed 13dp spinner next to it.
            val size = with(localDensity) {
                15.sp.toDp()
            }
            val iconSize = Modifier.size(size)
            val color = localColors.current.itineraryCO2IconColor
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_leaf_24px),
                    contentDescription = stringResource(id = R.string.content_desc_emission),
                    modifier = iconSize,
                    tint = color,
                )
                CircularProgressIndicator(
                    modifier = Modifier.padding(start = 2.dp).size(13.dp),
                    color = color,
                    strokeWidth = 1.75f.dp
                )
            }
        }
    }
}
