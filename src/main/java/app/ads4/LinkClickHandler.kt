/*
 * Maps a tap offset to a character in the latest text layout and passes that character's link
 * target to a callback.
 */
package app.ads4

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

// Tap handler that reports the "url" annotation under the tapped position.
class LinkClickHandler(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val annotated: AnnotatedString,
    private val onLinkClick: (String) -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Until a layout has been recorded there is nothing to map against, so the tap is ignored.
        val layout = layoutResult.value ?: return
        val position = layout.getOffsetForPosition(offset)
        // Start and end are the same, so only annotations that cover that character match, and the
        // first one wins.
        val annotation = annotated.getStringAnnotations("url", position, position).firstOrNull() ?: return
        onLinkClick(annotation.item)
    }
}
