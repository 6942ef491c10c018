/*
 * Expands one placeholder name into an AnnotatedString builder: "link" becomes the fare's display
 * name, "icon" becomes an inline-content slot keyed "icon", and any other name is appended as its
 * literal text.
 */
package app.departure

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import app.transit.simple.FareInfo

class LinkTextContent(val fare: FareInfo) {
    operator fun invoke(builder: AnnotatedString.Builder, placeholder: String) {
        when (placeholder) {
            "link" -> builder.append(fare.getDisplayName())
            "icon" -> builder.appendInlineContent("icon", "icon")
            else -> {
                builder.append(placeholder)
            }
        }
    }
}
