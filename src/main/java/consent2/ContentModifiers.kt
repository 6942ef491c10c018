package consent2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads4.minWidthDp
import app.ads4.withScrollbar

/** The scroll bar of the consent body, drawn as on the other onboarding pages. */
fun Modifier.scrollbar(scrollState: ScrollState): Modifier = withScrollbar(scrollState)

/**
 * Keeps the consent body no wider than the width from which the app counts a screen as wide, so
 * the text stays readable on tablets.
 */
fun Modifier.maxContentWidth(): Modifier = widthIn(max = minWidthDp.dp)
