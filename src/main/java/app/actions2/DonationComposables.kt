/*
 * Holds constant Compose slot lambdas used to build the donation screen: a PLUS badge, link labels
 * appended into annotated text, button row labels and a highlighted notice row. Text comes from
 * localizedString with resource ids and colors from ThemeDefaults, both read when a lambda
 * composes, so theme and language changes show up without rebuilding these objects.
 */
package app.actions2

import U0.m_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.localizedString
import app.theme.ThemeDefaults
import java.util.Locale

object DonationComposables {

    /**
     * The String argument is not used; the badge text is fixed. Background is applied before
     * padding, so the rounded colored shape includes the 4dp and 3dp inner padding around the
     * text.
     */
    val plusLabelContent: @Composable (String) -> Unit = {
        Text(
            text = "PLUS", modifier = Modifier
                .background(ThemeDefaults.currentColors.membershipBannerGradientEnd, RoundedCornerShape(6.dp))
                .padding(horizontal = 4.dp, vertical = 3.dp),
            fontSize = 11.sp, color = ThemeDefaults.localColors.current.membershipBannerTextColor,
            fontStyle = MaterialTheme.typography.k_3.fontStyle,
            fontWeight = m_2.F, letterSpacing = 0.8.sp,
            lineHeight = 11.sp,
        )
    }
    // Link labels appended inside TextWithLinks.
    val linkTextContent: @Composable AnnotatedString.Builder.(String) -> Unit = { append(localizedString(2131886394)) }

    /**
     * Label then icon in the row; the icon takes the current content color at 80% alpha, so it
     * follows the color set by the enclosing button.
     */
    val iconButtonContent: @Composable RowScope.() -> Unit = {
        Text(localizedString(2131886365), fontSize = 15.sp, fontWeight = m_2.C,
            letterSpacing = 0.4.sp, lineHeight = 19.sp)
        Icon(painterResource(2131231049), contentDescription = null, tint = LocalContentColor.current.copy(alpha = 0.8f))
    }

    /**
     * The first padding acts as an outer margin, then clip and background paint the rounded box,
     * and the second padding insets the content inside it; heightIn keeps the box at least 48dp
     * tall.
     */
    val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        val colors = ThemeDefaults.currentColors
        Row(Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(colors.wheelbarrowButtonBackground)
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painterResource(2131230956), contentDescription = null,
            modifier = Modifier.padding(4.dp).align(Alignment.CenterVertically))
            // weight(1f) gives the text the width left beside the icon, so long text wraps instead
            // of widening the row.
            Text(localizedString(2131886800),
            Modifier.weight(1f).padding(start = 6.dp, end = 6.dp),
            fontSize = 14.sp,
            lineHeight = 17.sp)
        }
    }

    val smallButtonContent: @Composable RowScope.() -> Unit = {
        Text(localizedString(2131886242), Modifier.padding(horizontal = 8.dp), fontSize = 15.sp,
            lineHeight = 19.sp, letterSpacing = 0.sp,
            textAlign = TextAlign.Center)
    }
    /**
     * Locale.ROOT keeps the uppercasing independent of the device locale's casing rules.
     */
    val uppercaseButtonContent: @Composable RowScope.() -> Unit = {
        Text(localizedString(2131886375).uppercase(Locale.ROOT), Modifier.padding(horizontal = 8.dp), fontSize = 15.sp,
            lineHeight = 19.sp,
            textAlign = TextAlign.Center)
    }

    /**
     * These link lambdas append localized text and ignore their String argument.
     */
    val thanksTextLinksContent: @Composable AnnotatedString.Builder.(String) -> Unit = { append(localizedString(2131886388)) }
    val restoreTextLinksContent: @Composable AnnotatedString.Builder.(String) -> Unit = { append(localizedString(2131886362)) }
    /**
     * Appends the same resource text as restoreTextLinksContent.
     */
    val restoreHintTextLinksContent: @Composable AnnotatedString.Builder.(String) -> Unit = { append(localizedString(2131886362)) }

    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(localizedString(2131886219), Modifier.padding(horizontal = 8.dp), fontSize = 15.sp,
            lineHeight = 19.sp, letterSpacing = 0.sp,
            textAlign = TextAlign.Center)
    }
}
