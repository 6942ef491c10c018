/*
 * Appends one template segment to an AnnotatedString: "link" becomes the fare's display name,
 * "icon" becomes an inline slot, and any other text is copied as it is.
 */
package app.steps

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import app.transit.simple.FareInfo

class LinkTextLambda(
    val linkResolver: FareInfo
) {
    @Composable
    operator fun invoke(builder: AnnotatedString.Builder, placeholder: String) {
        if (placeholder == "link") {
            builder.append(linkResolver.getDisplayName())
        } else if (placeholder == "icon") {
            // Both the id and the alternate text are "icon", and the id must match a key in the
            // Text's inlineContent map.
            builder.appendInlineContent("icon", "icon")
        } else {
            builder.append(placeholder)
        }
    }
}
