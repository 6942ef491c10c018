package app.compose.modifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

/**
 * The modifier of a full-screen image gallery's pager: a zoomed picture grows past its page, so
 * the pager clips it to its own bounds and it never draws over the bars around the gallery.
 */
fun Modifier.galleryPager(): Modifier = clipToBounds()
