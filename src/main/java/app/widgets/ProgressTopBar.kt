package app.widgets

import androidx.compose.runtime.Composable
import app.ads4.TitleBar

/**
 * The title bar of a scrolling screen with a back button: [progress] (0..1, how far the content
 * has scrolled) fades it in, and [onClick] is the back button's action. Drawn by TitleBar.
 */
@Composable
fun ProgressTopBar(contentDescription: String, progress: Float, onClick: () -> Unit) {
    // progress is passed on unchanged. contentDescription becomes the bar's visible title.
    TitleBar(title = contentDescription, winch = progress, onBack = onClick)
}
