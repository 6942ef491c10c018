/*
 * Shows the fifth consent form item as text with inline links, and turns any link tap into a retry
 * request.
 */
package app.consent

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ads4.TextWithLinks
import app.theme.localColors
import hu.torsalor.menetrend.R

/**
 * The link handler ignores which link was tapped, so every link in the string calls onRetry.
 * Keying remember on onRetry keeps the same handler across recompositions until a new callback is
 * passed in.
 */
@Composable
fun BulletedItemContent(onRetry: () -> Unit) {
    TextWithLinks(
        text = stringResource(R.string.consentFormItem5),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 17.sp,
        textAlign = TextAlign.Start,
        lineHeight = 21.sp,
        linkColor = localColors.current.listItemBackgroundColor,
        linkHandler = remember(onRetry) { { _ -> onRetry() } }
    )
}
