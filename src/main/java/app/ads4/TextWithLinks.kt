/*
 * Turns each brace-wrapped placeholder in text into either a tappable link span or plain text,
 * then draws the result with Text. Links carry a "url" string annotation. The latest layout is
 * kept so that a pointer offset can be mapped back to a character and its annotation. Pressing a
 * link adds it to a pressed set, which rebuilds the string with a tinted background until release;
 * a completed tap goes through LinkClickHandler to onLinkClick.
 */
package app.ads4

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

// Text composable with inline clickable link spans, highlighting links while they are pressed.
@Composable
fun TextWithLinks(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    linkColor: Color,
    linkTextDecoration: TextDecoration = TextDecoration.Underline,
    isLink: (String) -> Boolean = { true },
    onBuildText: AnnotatedString.Builder.(String) -> Unit = { append(it) },
    onBuildLink: @Composable AnnotatedString.Builder.(String) -> Unit,
    onLinkClick: (String) -> Unit,
) {
    // Holds the names of links currently held down. It is read while the string is built, so any
    // change rebuilds the highlighting. Because it is a set, a link pressed twice at once is
    // cleared by the first release.
    val selected = remember { mutableStateOf(emptySet<String>()) }

    // Every "{name}" placeholder becomes either a link span or plain text built by onBuildText.
    val builder = AnnotatedString.Builder()
    // Index of the first character of text not yet copied into the builder.
    var currentIndex = 0
    // Needs at least one character between the braces, so "{}" is not matched and stays literal
    // text.
    val regex = Regex("""\{[^\}]+\}""")
    regex.findAll(text).forEach { matchResult ->
        if (currentIndex < matchResult.range.first) {
            builder.append(text.substring(currentIndex, matchResult.range.first))
        }
        // For "See {terms} now", the match covers 4..10 and this gives "terms". currentIndex then
        // becomes 11, which leaves " now" for the tail.
        val link = text.substring(matchResult.range.first + 1, matchResult.range.last)
        if (isLink(link)) {
            // The "url" key is what the press and tap handlers look up.
            builder.pushStringAnnotation("url", link)
            builder.pushStyle(SpanStyle(color = linkColor, textDecoration = linkTextDecoration))
            if (selected.value.contains(link)) builder.pushStyle(SpanStyle(background = linkColor.copy(alpha = 0.2f)))
            builder.onBuildLink(link)
            // Each conditional pop must match the conditional push above it, or the link style and
            // annotation would be closed early.
            if (selected.value.contains(link)) builder.pop()
            builder.pop()
            builder.pop()
        } else {
            // A placeholder that is not a link is passed on without its braces.
            builder.onBuildText(link)
        }
        currentIndex = matchResult.range.last + 1
    }
    if (currentIndex < text.length) {
        builder.append(text.substring(currentIndex))
    }
    val annotated = builder.toAnnotatedString()
    // pointerInput(Unit) starts its block once and never restarts it, so it reads the current
    // string and callback through these states rather than values captured at the first
    // composition.
    val currentAnnotated = rememberUpdatedState(annotated)
    val currentOnLinkClick = rememberUpdatedState(onLinkClick)

    // Filled by onTextLayout. Press and tap both do nothing while it is still null.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    Text(
        text = annotated,
        modifier = modifier.then(Modifier.pointerInput(Unit) {
            // onPress runs on every pointer down, and onTap runs only when the press ends as a
            // tap.
            detectTapGestures(
                onPress = onPress@{ offset ->
                    val layout = layoutResult.value ?: return@onPress
                    val position = layout.getOffsetForPosition(offset)
                    val annotation = currentAnnotated.value.getStringAnnotations("url", position, position).firstOrNull()
                        ?: return@onPress
                    // The highlight is added when the pointer goes down on a link.
                    selected.value = selected.value + annotation.item
                    // Suspends until release or cancellation. The result is ignored, so the
                    // highlight is removed in both cases.
                    tryAwaitRelease()
                    selected.value = selected.value - annotation.item
                },
                onTap = { offset ->
                    LinkClickHandler(layoutResult, currentAnnotated.value, currentOnLinkClick.value)(offset)
                },
            )
        }),
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        inlineContent = inlineContent,
        onTextLayout = {
            layoutResult.value = it
            onTextLayout(it)
        },
        style = style
    )
}
