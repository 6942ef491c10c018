/*
 * Renders a top app bar on a Surface whose opacity and elevation increase with winch. It uses a
 * back-button layout when onBack is given and a padded title otherwise. The app bar itself is
 * transparent with zero elevation, so the color and shadow come from the Surface.
 */
package app.ads4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun TitleBar(
    modifier: Modifier = Modifier,
    title: String,
    winch: Float,
    actions: @Composable RowScope.() -> Unit = {},
    onBack: (() -> Unit)? = null,
    textAlign: TextAlign = TextAlign.Start
) {
    val containerColor = MaterialTheme.colors.surface
    // Alpha is 2 × winch capped at 1, so winch 0.25 gives 0.5 and any value from 0.5 up is opaque.
    // Elevation is 2 × winch dp with no cap, so winch 3 gives 6dp.
    Surface(
        color = containerColor.copy(alpha = (2.0f * winch).coerceAtMost(1.0f)),
        elevation = (2 * winch).dp
    ) {
        if (onBack != null) {
            // statusBarsPadding is applied before the caller's modifier, so the bar's content sits
            // below the status bar.
            TopAppBar(
                title = { SizedText(title, textAlign) },
                modifier = Modifier.statusBarsPadding().then(modifier),
                navigationIcon = { BackButton(onBack) },
                actions = actions,
                backgroundColor = Color.Transparent,
                elevation = 0.dp
            )
        } else {
            TopAppBar(
                title = { PaddedText(title, textAlign) },
                modifier = Modifier.statusBarsPadding().then(modifier),
                navigationIcon = null,
                actions = actions,
                backgroundColor = Color.Transparent,
                elevation = 0.dp
            )
        }
    }
}
