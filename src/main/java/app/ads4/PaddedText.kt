/*
 * Shows one line of text across the full available width, with 16dp of end padding and an ellipsis
 * on overflow.
 */
package app.ads4

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun PaddedText(
    text: String,
    textAlign: TextAlign,
) {
    // fillMaxWidth makes textAlign apply across the whole width, and the end padding reserves 16dp
    // after the text.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp),
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
