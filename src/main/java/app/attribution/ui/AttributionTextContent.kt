package app.attribution.ui

import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import hu.torsalor.menetrend.colibri.common.model.Image

/**
 * Fills in a placeholder of the attribution text.
 * "link" becomes the attribution's name, or its url when no name is set,
 * "icon" becomes the inline link icon and any other placeholder is written as it is.
 */
@Composable
internal fun AnnotatedString.Builder.AttributionTextContent(
    image: Image,
    placeholder: String
) {
    if (placeholder == "link") {
        // Throws if the image has no attribution; ImagePagerContent only uses this inside its
        // attribution != null branch.
        val resId = image.attribution!!
        val text = resId.name ?: resId.url
        this.append(text?.resolve(LocalContext.current))
    } else if (placeholder == "icon") {
        //Drawn by the "icon" inline content
        appendInlineContent(
            id = "icon",
            alternateText = "icon"
        )
    } else {
        // Unknown placeholders are written back as their own text rather than dropped.
        this.append(placeholder)
    }
}
