package app.ui

import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier

// Insets of a full-screen onboarding page drawn edge to edge: the page as a whole keeps clear of
// the status bar and the display cutout, its scrolling content of the navigation bar.

/** Keeps the whole page below the status bar. */
fun Modifier.rootInsets(): Modifier = statusBarsPadding()

/** Keeps the whole page clear of a display cutout. */
fun Modifier.rootDecoration(): Modifier = displayCutoutPadding()

/** Keeps the page's content above the navigation bar. */
fun Modifier.contentInsets(): Modifier = navigationBarsPadding()
