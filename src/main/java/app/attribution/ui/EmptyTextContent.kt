package app.attribution.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/* Title of the top app bar, kept to a single line.
 */
val EmptyTextContent: @Composable () -> Unit = {
    Text(
        text = stringResource(2131886500),
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
