/*
 * Appends text for one link placeholder: the fare's display name for "link", otherwise the
 * placeholder string itself.
 */
package app.steps

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.transit.simple.FareInfo

@Composable
fun AnnotatedString.Builder.LinkTextContent(fareInfo: FareInfo, placeholder: String) {
    when (placeholder) {
        "link" -> append(fareInfo.getDisplayName())
        else -> append(placeholder)
    }
}
