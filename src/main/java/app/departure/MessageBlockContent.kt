/*
 * Renders the body of a booking-details list item as a Compose column. The description string
 * resource is scanned for brace placeholders and rebuilt into an AnnotatedString in which only
 * {icon} becomes an inline image. When the details carry a fare position, a title and a link line
 * follow, and clicking the link reports the fare to the view holder's host. It is invoked from
 * ThemedContent, which supplies the theme these colors are read from.
 */
package app.departure

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.localColors
import app.departure.ComposeItemDelegate.ComposeViewHolder
import app.listeners.ResultCallback
import app.ads4.TextWithLinks
import app.model3.BookingDetailsData

/**
 * The actual message block composable function
 */
class MessageBlockContent(val details: BookingDetailsData, val holder: ComposeViewHolder) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val descSpec = stringResource(details.descriptionRes)
            // Matches a brace pair with at least one non-brace character inside, so "{}" is not a
            // placeholder and stays in the text.
            val regexPattern = Regex("""\{[^\}]+\}""")
            val mr = regexPattern.findAll(descSpec)
            // k is the index just past the last consumed match, and text from k up to the next
            // match start is copied unchanged.
            var k = 0
            val annotatedStringBuilder = AnnotatedString.Builder()
            // Copy the text between placeholders; only {icon} placeholders are kept
            for (m in mr) {
                if (k < m.range.first) {
                    annotatedStringBuilder.append(
                        descSpec.substring(
                            k,
                            m.range.first
                        )
                    )
                }
                // For example, in "Call {icon} now" the match spans 5..10 and the name is
                // substring(6, 10) = "icon". "Call " was appended before it, and k becomes 11, so
                // " now" is appended after the loop. Any name other than icon appends nothing and
                // disappears from the output.
                val annotation = descSpec.substring(m.range.first + 1, m.range.last)
                if (annotation == "icon") {
                    // The "icon" id must match the inlineContent key below for the image to be
                    // drawn.
                    annotatedStringBuilder.appendInlineContent("icon", "📞")
                }
                k = m.range.last + 1
            }
            if (k < descSpec.length) {
                annotatedStringBuilder.append(descSpec.substring(k))
            }
            val annotatedString = annotatedStringBuilder.toAnnotatedString()
            val textColor = MaterialTheme.colors.onSurface
            Text(
                text = annotatedString,
                color = textColor,
                fontSize = 14.sp,
                lineHeight = 17.sp,
                letterSpacing = 0.sp,
                inlineContent = mapOf(
                    "icon" to InlineTextContent(
                        Placeholder(14.sp, 14.sp, PlaceholderVerticalAlign.Center),
                        ComposableCache.iconButtonLambda
                    )
                )
            )

            // Without a position the link section is skipped entirely, leaving only the
            // description.
            val fare = details.bookingDetails?.position
            if (fare != null) {
                Text(
                    text = stringResource(details.linkTitleRes),
                    modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 14.sp,
                    lineHeight = 17.sp,
                    letterSpacing = 0.sp
                )
                val linkColor = localColors.current.legacyAccentColor
                // onBuildLink hands each placeholder name it is given to LinkTextContent. The
                // inline "icon" here is drawn by iconLambda, the accent-tinted location icon, not
                // the image used in the description. The click handler is remembered per holder
                // and fare, so the same lambda survives recomposition. It ignores the clicked
                // string and passes the fare to the host, which is cast to ResultCallback.
                TextWithLinks(
                    text = "{link} {icon}",
                    color = textColor,
                    fontSize = 14.sp,
                    lineHeight = 17.sp,
                    letterSpacing = 0.sp,
                    linkColor = linkColor,
                    onLinkClick = remember(
                        holder,
                        fare
                    ) { { _: String -> (holder.host as ResultCallback).onResult(fare) } },
                    onBuildLink = { placeholder -> LinkTextContent(fare)(this, placeholder) },
                    inlineContent = mapOf(
                        "icon" to InlineTextContent(
                            Placeholder(14.sp, 14.sp, PlaceholderVerticalAlign.Center),
                            ComposableCache.iconLambda
                        )
                    ),
                    modifier = Modifier
                )
            }
        }
    }
}
