/*
 * Shows the attribution gallery for a list of images inside AppTheme, and tints the status and
 * navigation bars to match that theme's background. Layout, paging and back handling are passed on
 * to AttributionScreenContent, and the bar colours are set through the system UI controller.
 */
package app.attribution.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import app.theme.AppTheme
import app.theme.localColors
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import hu.torsalor.menetrend.colibri.common.model.Attribution
import hu.torsalor.menetrend.colibri.common.model.Image

@Composable
fun AttributionScreen(
    images                  : List<Image>,
    onBackClick             : () -> Unit,
    onAttributionClick      : (Attribution) -> Unit
) {
    val systemUiController = rememberSystemUiController()
    AppTheme(true) {
        Surface(
            color = MaterialTheme.colors.background
        ) {
            AttributionScreenContent(images, onAttributionClick, onBackClick)
        }
        // These are read inside AppTheme, so the bar colour and icon contrast follow the theme set
        // up here rather than the caller's theme.
        val systemBarColor = MaterialTheme.colors.background
        val isLight = MaterialTheme.colors.isLight
        // Colours the system bars after every successful composition
        SideEffect {
            systemUiController.setSystemBarsColor(color = systemBarColor, darkIcons = isLight)
        }
    }

}
