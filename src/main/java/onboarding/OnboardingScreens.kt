/*
 * Builds the onboarding permission screen in Jetpack Compose. onboardingScreen wraps a Surface in
 * AppTheme and passes every flag and callback through unchanged. permissionList lays out the
 * screen: an explanation, one permissionCard for each permission the API level allows, and a
 * full-width button pinned to the bottom. scrollTopBar turns a scroll offset into a 0..1 value for
 * the title bar. State comes in as plain parameters and user actions go back out through the
 * callbacks, and none of these functions remember state of their own.
 */
package onboarding

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.ads4.TitleBar
import app.theme.ColorSwatches
import app.theme.localColors
import app.theme.AppTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.clickable
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.heightIn

@Composable
fun scrollTopBar(scrollState: ScrollState) {
        // Offset converted to dp and divided by 36, kept within 0..1
        val progress = (with(LocalDensity.current) { scrollState.value.toDp() }.value / 36).coerceIn(0.0f, 1.0f)
        // Example: a 54 px offset at density 1.5 is 36 dp, giving 1.0, while 27 px gives 0.5;
        // anything beyond 36 dp stays at 1.0.
        TitleBar(title = stringResource(2131887244), winch = progress, textAlign = TextAlign.Center)
}

/**
 * Draws one permission row. A true enabled means the permission is already held: the icon becomes
 * a fixed drawable tinted colorSwatch5, the row stops reacting to clicks and the trailing arrow is
 * dropped.
 */
@Composable
fun permissionCard(
    painter: Painter,
    title: String,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
        // A bare Modifier serves as the base for the child elements, so they do not inherit the
        // card's padding or click handling.
        val modifier = Modifier
        val largeSpacing = 16f
        val smallSpacing = 8f
        // The modifier order matters: the 16/8 dp padding comes before clip and clickable, so the
        // outer margin cannot be tapped, and clip comes before clickable, so the press feedback
        // stays inside the rounded corners.
        val fillWidth = Modifier.fillMaxWidth()
        // Only clickable while not yet granted
        val clickableModifier = fillWidth
            .padding(largeSpacing.dp, smallSpacing.dp)
            .clip(RoundedCornerShape(largeSpacing.dp))
            .clickable(enabled = !enabled, onClick = onClick)
        val colorScheme = MaterialTheme.colors
        // The background goes on after the clip, in the same 16 dp shape, so the 4% tint fills
        // only the rounded card.
        val backgroundModifier = clickableModifier.background(
            colorScheme.onSurface.copy(alpha = 0.04f),
            RoundedCornerShape(largeSpacing.dp)
        )
        val borderWidth = 1f
        // The border uses the same shape, and the final 16 dp padding keeps the icon and text
        // clear of it.
        val rowModifier = backgroundModifier
            .border(borderWidth.dp, colorScheme.onSurface.copy(alpha = 0.12f), RoundedCornerShape(largeSpacing.dp))
            .padding(largeSpacing.dp)
        val centerVertically = Alignment.CenterVertically
        Row(rowModifier, Arrangement.Start, centerVertically) {
        val iconModifier = modifier.size(36.dp)
        val iconPainter = if (enabled) {
            painterResource(2131231046)
        } else {
            painter
        }
        val iconTint = if (enabled) ColorSwatches.colorSwatch5 else colorScheme.onSurface
        Icon(iconPainter, null, iconModifier, iconTint)
        Spacer(modifier.width(12.dp))
        // Weight 1 with fill lets the text column take all the width the icon and arrow leave
        // over, so long text wraps instead of pushing the arrow out.
        Column(modifier.weight(1f, true), Arrangement.Top, Alignment.Start) {
        val titleSize = 15.sp
        val titleLineHeight = 19.sp
        Text(title, fontSize = titleSize, fontWeight = FontWeight.Medium, lineHeight = titleLineHeight)
        // borderWidth is reused here, so the gap under the title is 1 dp.
        val textModifier = modifier.padding(top = borderWidth.dp)
        val textSize = 14.sp
        val textLineHeight = 16.sp
        Text(text, textModifier, colorScheme.onSurface.copy(alpha = 0.6f), textSize, lineHeight = textLineHeight)
        }
        // The arrow appears only while the row is still tappable.
        if (!enabled) {
            val arrowModifier = modifier.padding(start = smallSpacing.dp).size(24.dp)
            Icon(painterResource(2131231235), null, arrowModifier)
        }
        }
}

/**
 * The ColumnScope receiver is needed for the weighted Spacer below. Each card appears only when
 * its API flag is true, while the explanation and the button are always shown.
 */
@Composable
fun ColumnScope.permissionList(
    isApi23OrNewer: Boolean,
    locationEnabled: Boolean,
    isApi26OrNewer: Boolean,
    notificationsEnabled: Boolean,
    anythingGranted: Boolean,
    onLocationClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onContinueClick: () -> Unit,
) {
        val modifier = Modifier
        val outerSpacing = 24f
        val innerSpacing = 16f
        val explanationModifier = modifier.padding(outerSpacing.dp, outerSpacing.dp, outerSpacing.dp, innerSpacing.dp)
        val explanation = stringResource(2131886864)
        val explanationSize = 17.sp
        val explanationLineHeight = 21.sp
        Text(
            explanation, explanationModifier, MaterialTheme.colors.primary, explanationSize,
            textAlign = TextAlign.Center, lineHeight = explanationLineHeight
        )
        if (isApi23OrNewer) {
            permissionCard(
                painterResource(2131231215),
                stringResource(2131886866),
                stringResource(2131886865),
                locationEnabled,
                onLocationClick,
            )
        }
        if (isApi26OrNewer) {
            permissionCard(
                painterResource(2131231216),
                stringResource(2131886868),
                stringResource(2131886867),
                notificationsEnabled,
                onNotificationsClick,
            )
        }
        // The weighted spacer takes up the leftover height, which pushes the button to the bottom
        // of the column.
        Spacer(modifier.weight(1.0f))
        val buttonModifier = modifier.padding(innerSpacing.dp).fillMaxWidth().heightIn(min = 44.dp)
        val appColors = localColors.current
        val buttonColors = ButtonDefaults.buttonColors(appColors.onboardingButtonColor, appColors.onboardingButtonTextColor)
        // The button is always clickable, whatever has been granted; buttonTextContent builds its
        // content from anythingGranted.
        Button(
            onContinueClick, buttonModifier, shape = RoundedCornerShape(innerSpacing.dp), colors = buttonColors,
            content = buttonTextContent(anythingGranted)
        )
}

@Composable
fun onboardingScreen(
    isApi23OrNewer: Boolean,
    locationEnabled: Boolean,
    isApi26OrNewer: Boolean,
    notificationsEnabled: Boolean,
    anythingGranted: Boolean,
    onLocationClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onContinueClick: () -> Unit,
) {
        AppTheme {
                    val background = MaterialTheme.colors.background
                    // The background colour is read inside the AppTheme block, and screenContent
                    // receives the same eight arguments in the same order.
                    Surface(color = background,
                        content = screenContent(
                                isApi23OrNewer, locationEnabled, isApi26OrNewer, notificationsEnabled,
                                anythingGranted, onLocationClick, onNotificationsClick, onContinueClick
                            )
                    )
        }
}
