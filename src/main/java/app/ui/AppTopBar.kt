package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Top bar without a back button over scrolling content, as app.ads4.TitleBar draws it: [progress]
 * (0..1, how far the content has scrolled) fades the bar in and raises it. Unlike TitleBar, the
 * title may wrap to [maxLines] lines before it is ellipsized.
 */
@Composable
fun AppTopBar(title: String, progress: Float, maxLines: Int) {
    // The surface is fully opaque at half the progress: 0.25 gives alpha 0.5, and 0.5 or more
    // gives 1. Elevation keeps rising the whole way, from 0 to 2 dp.
    Surface(
        color = MaterialTheme.colors.surface.copy(alpha = (2.0f * progress).coerceAtMost(1.0f)),
        elevation = (2 * progress).dp
    ) {
        // The bar itself stays transparent and flat, so only the surrounding Surface's fade and
        // elevation show.
        TopAppBar(
            title = {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth().padding(end = 16.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines
                )
            },
            modifier = Modifier.statusBarsPadding(),
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }
}
