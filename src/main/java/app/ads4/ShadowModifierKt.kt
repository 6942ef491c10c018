/*
 * Adds a shadow described by CustomShadowOptions, drawn behind the content by AlertDrawHandler on
 * API 28 and up, or as an elevation shadow below that.
 */
package app.ads4

import android.os.Build
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import app.alerts.AlertDrawHandler

fun Modifier.shadow(options: CustomShadowOptions): Modifier =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        drawBehind(AlertDrawHandler(1, options)::invoke)
    } else {
        // Only radius and shape are used here: for example, a radius of 16.dp gives an elevation
        // of 4.dp.
        @Suppress("DEPRECATION")
        shadow(
            elevation = options.radius / 4f,
            shape = options.shape,
            clip = false,
        )
    }
