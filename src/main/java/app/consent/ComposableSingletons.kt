/*
 * Defines ready-made composable lambdas as fixed values: uppercase button labels, an appender for
 * link text, two paragraphs that turn inline {b}...{/b} markup in localized strings into styled
 * text, and two rounded notice rows with an icon and a message. None of them share state. Each one
 * reads its localized string, and the notice rows also read the current theme colors, at the
 * moment it is composed. Callers pass them as content slots.
 */
package app.consent

import F.u_2
import R.Q_2
import U0.m_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import strings.localizedString
import app.theme.ThemeDefaults

/**
 * Each lambda is a val on an object, so every caller gets the same instance and no new lambda is
 * allocated per composition.
 */
object ComposableSingletons {
    /**
     * The resource text is uppercased with Kotlin's locale-invariant uppercase(), so casing does
     * not follow the device locale.
     */
    val buttonLabelOne: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedString(2131886221).uppercase(),
            fontSize = 15.sp,
            fontWeight = m_2.D,
            letterSpacing = 0.09.em,
            lineHeight = 19.sp
        )
    }

    val buttonLabelTwo: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedString(2131886223).uppercase(),
            fontSize = 15.sp,
            fontWeight = m_2.D,
            letterSpacing = 0.09.em,
            lineHeight = 19.sp
        )
    }

    /**
     * Uses the same resource id and styling as buttonLabelOne.
     */
    val buttonLabelThree: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedString(2131886221).uppercase(),
            fontSize = 15.sp,
            fontWeight = m_2.D,
            letterSpacing = 0.09.em,
            lineHeight = 19.sp
        )
    }

    /**
     * Uses the same resource id and styling as buttonLabelTwo.
     */
    val buttonLabelFour: @Composable RowScope.() -> Unit = {
        Text(
            text = localizedString(2131886223).uppercase(),
            fontSize = 15.sp,
            fontWeight = m_2.D,
            letterSpacing = 0.09.em,
            lineHeight = 19.sp
        )
    }

    /**
     * The String parameter is ignored; only the localized string is appended to the builder.
     */
    val linkTextContent: @Composable AnnotatedString.Builder.(String) -> Unit = {
        append(localizedString(2131887233))
    }

    /**
     * No remember is used, so the markup is parsed again on every recomposition.
     */
    val bulletedLinkItem: @Composable u_2.() -> Unit = {
        val string = localizedString(2131887235)
        var currentIndex = 0
        // Turns {b}...{/b} tags in the string into bold spans; other tags are dropped.
        val annotatedString = buildAnnotatedString {
            // Matches a brace pair with at least one non-brace character inside, so an empty "{}"
            // is not a tag and stays in the output as text.
            Regex("\\{[^\\}]+\\}").findAll(string).forEach { matchResult ->
                if (currentIndex < matchResult.range.first) {
                    // The guard skips this append when two tags are adjacent or a tag starts the
                    // string.
                    val substringBeforeBBox = string.substring(currentIndex, matchResult.range.first)
                    append(substringBeforeBBox)
                }
                val bboxStart = matchResult.range.first + 1
                // range.last is the index of the closing brace, and substring excludes its end
                // index, so bboxText holds only the tag name.
                val bboxEnd = matchResult.range.last
                val bboxText = string.substring(bboxStart, bboxEnd)
                when (bboxText) {
                    "b" -> {
                        pushStyle(SpanStyle(fontWeight = m_2.F))
                    }
                    "/b" -> {
                        // Closes the most recently pushed style, so each {/b} must follow an
                        // unclosed {b}.
                        pop()
                    }
                }
                // Example: for "Tap {b}Accept{/b} now", the first tag spans 4..6, so "Tap " is
                // appended, the style is pushed and currentIndex becomes 7. The next tag spans
                // 13..16, so "Accept" is appended, the style is popped and currentIndex becomes
                // 17.
                currentIndex = matchResult.range.last + 1
            }
            // Appends the text after the last tag, " now" in the example, or the whole string when
            // it holds no tags.
            if (currentIndex < string.length) {
                val substringAfterBBox = string.substring(currentIndex)
                append(substringAfterBBox)
            }
        }
        Text(
            text = annotatedString,
            color = Q_2.a_5.current.c(),
            fontSize = 17.sp,
            textAlign = TextAlign.Start,
            lineHeight = 21.sp
        )
    }

    /**
     * Uses the same parsing and Text styling as bulletedLinkItem, applied to a different string
     * resource.
     */
    val bulletedLinkItemAlt: @Composable u_2.() -> Unit = {
        val string = localizedString(2131887236)
        var currentIndex = 0
        // Turns {b}...{/b} tags in the string into bold spans; other tags are dropped.
        val annotatedString = buildAnnotatedString {
            Regex("\\{[^\\}]+\\}").findAll(string).forEach { matchResult ->
                if (currentIndex < matchResult.range.first) {
                    val substringBeforeBBox = string.substring(currentIndex, matchResult.range.first)
                    append(substringBeforeBBox)
                }
                val bboxStart = matchResult.range.first + 1
                val bboxEnd = matchResult.range.last
                val bboxText = string.substring(bboxStart, bboxEnd)
                when (bboxText) {
                    "b" -> {
                        pushStyle(SpanStyle(fontWeight = m_2.F))
                    }
                    "/b" -> {
                        pop()
                    }
                }
                currentIndex = matchResult.range.last + 1
            }
            if (currentIndex < string.length) {
                val substringAfterBBox = string.substring(currentIndex)
                append(substringAfterBBox)
            }
        }
        Text(
            text = annotatedString,
            color = Q_2.a_5.current.c(),
            fontSize = 17.sp,
            textAlign = TextAlign.Start,
            lineHeight = 21.sp
        )
    }

    /**
     * The modifier order matters: the first padding lies outside the rounded background, clip
     * rounds the corners before background paints, and the last padding insets the content inside
     * the colored area.
     */
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(ThemeDefaults.getCurrentColors().noticeBackground, RectangleShape)
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                painter = painterResource(2131230956),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .align(Alignment.CenterVertically)
            )
            // weight(1f) gives the text all width the icon leaves, so long messages wrap beside
            // the icon rather than pushing it off the row.
            Text(
                text = localizedString(2131886800),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 6.dp, end = 6.dp),
                fontSize = 14.sp
            )
        }
    }

    /**
     * Identical to animatedVisibilityContent except that the message Text also sets lineHeight to
     * 17.sp.
     */
    val animatedVisibilityContentAlt: @Composable AnimatedVisibilityScope.() -> Unit = {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(ThemeDefaults.getCurrentColors().noticeBackground, RectangleShape)
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(2131230956),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .align(Alignment.CenterVertically)
            )
            Text(
                text = localizedString(2131886800),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 6.dp, end = 6.dp),
                fontSize = 14.sp,
                lineHeight = 17.sp
            )
        }
    }
}
