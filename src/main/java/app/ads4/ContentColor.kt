package app.ads4

import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Runs [content] with [color] as the content color, which the ripple of a clickable inside also
 * takes (a selected filter option in the light theme); a null color leaves the inherited one.
 * Named for the JVM so that Java restart lambdas can call it.
 */
@Composable
@JvmName("ProvideContentColor")
fun ProvideContentColor(color: Color?, content: @Composable () -> Unit) {
    // A null colour skips the provider entirely, so content keeps the inherited colour rather than
    // some default.
    if (color != null) {
        CompositionLocalProvider(LocalContentColor provides color, content)
    } else {
        content()
    }
}
