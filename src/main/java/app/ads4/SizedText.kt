/*
 * Shows text on a single line with an ellipsis on overflow. Unlike PaddedText, it adds no width
 * fill or padding.
 */
package app.ads4

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun SizedText(
    text: String,
    textAlign: TextAlign,
) {
    Text(
        text = text,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
