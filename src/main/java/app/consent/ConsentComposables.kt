/*
 * Builds the ads consent screen in Jetpack Compose. AdsConsentScreen wraps everything in the app
 * theme and a surface, and creates one scroll state. That scroll state is shared by the collapsing
 * top bar and the scrollable body. The body shows one of two content variants, chosen by
 * isNonPersonalized. Both variants end with the same stack: loading dots while not ready, an
 * optional error banner, and action buttons that are all disabled while isProcessing is true. All
 * user actions go back to the caller through the callback parameters, and the composables here
 * hold no state beyond scroll and animation state.
 */
package app.consent

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hu.torsalor.menetrend.R
import app.error.CodedException
import app.theme.AppTheme
import app.theme.localColors
import app.theme.primaryButtonBackground
import app.theme.primaryButtonContent
import app.theme.secondaryButtonBackground
import app.theme.secondaryButtonContent
import app.theme.errorBackground
import app.ui.AppTopBar

/** Row with a small round bullet followed by [content]. */
@Composable
fun BulletRow(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier is chained after fillMaxWidth, so padding passed in is applied inside
    // the full-width row rather than shrinking it.
    Row(
        Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.Top
    ) {
        // Padding comes before size, so the dot is 8dp wide with an 8dp margin on every side,
        // taking 24dp in total. Top alignment keeps the bullet level with the first line of
        // wrapped text.
        Box(
            Modifier
                .padding(8.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colors.onBackground)
                .align(Alignment.Top)
        )
        Spacer(Modifier.width(8.dp))
        // The weight lets the content take all width left after the bullet and spacer, so long
        // text wraps instead of pushing past the row.
        Column(Modifier.weight(1f)) {
            content()
        }
    }
}

/**
 * Shows three dots whose scales rise and fall one after another, used as an indeterminate progress
 * indicator. Each frame reads the three State values here, so this function recomposes while the
 * animation runs.
 */
@Composable
fun PulsingDots(
    modifier: Modifier = Modifier,
    color: Color,
    size: Dp = 10.dp,
    spacing: Dp = 2.dp,
    duration: Int = 400,
) {
    val transition = rememberInfiniteTransition(label = "dots-pulsing")
    // Each dot is offset by one more duration than the previous one. With the default 400 ms the
    // delays are 0, 400 and 800, so the pulse moves left to right.
    val firstScale = transition.animateDotScale(duration, 0)
    val secondScale = transition.animateDotScale(duration, duration)
    val thirdScale = transition.animateDotScale(duration, duration * 2)

    Row(
        modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PulsingDot(size, color, firstScale.value)
        Spacer(Modifier.width(spacing))
        PulsingDot(size, color, secondScale.value)
        Spacer(Modifier.width(spacing))
        PulsingDot(size, color, thirdScale.value)
    }
}

/**
 * The scale arrives as a plain Float already read by the caller. This composable has no restart
 * scope of its own; it only redraws when PulsingDots recomposes.
 */
@Composable
@NonRestartableComposable
fun PulsingDot(size: Dp, color: Color, scale: Float) {
    // A scale of 0 collapses the dot to nothing while it keeps its layout size. This keeps the row
    // width steady during the animation.
    Spacer(
        Modifier
            .size(size)
            .scale(scale)
            .background(color, CircleShape)
    )
}

/**
 * Returns a looping scale value that stays at 0 until delay, rises to 1 over one duration, and
 * falls back to 0 over the next. It then rests at 0 until the cycle of four durations restarts.
 */
@Composable
fun InfiniteTransition.animateDotScale(duration: Int, delay: Int): State<Float> =
    animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Four durations make room for the largest delay used by PulsingDots. For example,
                // with duration 400 the third dot peaks at 1200 ms and returns to 0 exactly at the
                // 1600 ms cycle end.
                durationMillis = duration * 4
                // Before this keyframe the value starts from initialValue 0f, so the dot stays
                // hidden until its own delay has passed.
                0f at delay
                1f at delay + duration
                0f at delay + duration * 2
            }
        ),
        label = "dots-pulsing-float"
    )

/**
 * The scroll state passed in must be the same one attached to the scrolling body, otherwise
 * progress will not follow the content.
 */
@Composable
fun ConsentTopBar(scrollState: ScrollState) {
    // Scroll offset relative to 36dp, clamped to 0..1
    val progress = (with(LocalDensity.current) { scrollState.value.toDp() } / 36.dp).coerceIn(0f, 1f)
    AppTopBar(
        title = stringResource(2131886145),
        progress = progress,
        maxLines = 3
    )
}

/**
 * Row with a 24dp decorative icon, a 12dp gap, and wrapping text. The icon has no content
 * description, so accessibility services read only the text.
 */
@Composable
fun IconTextRow(
    modifier: Modifier,
    icon: Painter,
    text: String,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            Modifier.size(24.dp),
            tint = MaterialTheme.colors.onBackground
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colors.onBackground,
            fontSize = 17.sp,
            lineHeight = 22.sp
        )
    }
}

/**
 * Content for the personalized variant: intro text, three icon rows, two closing paragraphs, then
 * the shared loading, error and button stack.
 */
@Composable
fun ColumnScope.PersonalizedAdsConsentContent(
    isReady: Boolean,
    showPostpone: Boolean,
    isProcessing: Boolean,
    error: CodedException?,
    onContinueWithPurchaseClick: () -> Unit,
    onContinueWithAdsClick: (Boolean) -> Unit,
    onPostponeClick: () -> Unit
) {
    Text(
        text = stringResource(2131887238, stringResource(2131886145)),
        modifier = Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
        color = MaterialTheme.colors.onBackground,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp
    )
    IconTextRow(
        Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
        painterResource(2131231118),
        stringResource(2131887232)
    )
    IconTextRow(
        Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
        painterResource(2131231116),
        stringResource(2131887230)
    )
    IconTextRow(
        Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
        painterResource(2131231117),
        stringResource(2131887231)
    )
    Text(
        text = stringResource(2131887239),
        modifier = Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
        color = MaterialTheme.colors.onBackground,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp
    )
    Text(
        text = stringResource(2131887240, stringResource(2131886145)),
        modifier = Modifier.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
        color = MaterialTheme.colors.onBackground,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp
    )

    Spacer(Modifier.weight(1f))

    // The dots are shown only while isReady is false, and they animate in and out instead of
    // appearing abruptly.
    AnimatedVisibility(!isReady, Modifier.fillMaxWidth()) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            PulsingDots(color = MaterialTheme.colors.onBackground)
        }
    }

    // The banner appears only when an error is present, placed between the loading area and the
    // buttons.
    if (error != null) {
        ErrorBanner(error)
    }

    Button(
        onClick = onContinueWithPurchaseClick,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 6.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        enabled = !isProcessing,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = localColors.current.primaryButtonBackground,
            contentColor = localColors.current.primaryButtonContent
        )
    ) {
        Text(stringResource(R.string.ads_consent_remove_ads))
    }
    Button(
        onClick = { onContinueWithAdsClick(false) },
        modifier = Modifier
            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = if (showPostpone) 6.dp else 16.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        enabled = !isProcessing,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = localColors.current.secondaryButtonBackground,
            contentColor = localColors.current.secondaryButtonContent
        )
    ) {
        if (isProcessing) {
            // Inside a Button, LocalContentColor is the button's content color, so the dots match
            // the secondary button's text color.
            PulsingDots(color = LocalContentColor.current)
        } else {
            Text(stringResource(R.string.ads_consent_continue_with_ads))
        }
    }
    if (showPostpone) {
        Button(
            onClick = onPostponeClick,
            modifier = Modifier
                .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
                .heightIn(min = 44.dp),
            enabled = !isProcessing,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = localColors.current.secondaryButtonBackground,
                contentColor = localColors.current.secondaryButtonContent
            )
        ) {
            Text(stringResource(R.string.ads_consent_postpone))
        }
    }
}

/**
 * Entry composable for the consent screen. All state comes in as parameters and every action goes
 * out through a callback, so the caller owns the processing and error state.
 */
@Composable
fun AdsConsentScreen(
    isReady: Boolean,
    showPostpone: Boolean,
    isProcessing: Boolean,
    isNonPersonalized: Boolean,
    error: CodedException?,
    onContinueWithPurchaseClick: () -> Unit,
    onContinueWithAdsClick: (Boolean) -> Unit,
    onNonPersonalizedFaqClick: () -> Unit,
    onPostponeClick: () -> Unit
) {
    AppTheme {
        Surface(color = MaterialTheme.colors.background) {
            // Remembered here, above both the top bar and the scrolling column, so both read the
            // same scroll position.
            val scrollState = rememberScrollState()
            Column(Modifier.fillMaxSize()) {
                ConsentTopBar(scrollState)
                // The weight gives the scrolling body all the height below the top bar. The
                // verticalScroll lets content taller than that space scroll.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(scrollState)
                ) {
                    // showPostpone is not passed to the non-personalized variant. That variant
                    // always draws its postpone button.
                    if (isNonPersonalized) {
                        AdsConsentContent(
                            isReady,
                            isProcessing,
                            error,
                            onContinueWithPurchaseClick,
                            onContinueWithAdsClick,
                            onNonPersonalizedFaqClick,
                            onPostponeClick
                        )
                    } else {
                        PersonalizedAdsConsentContent(
                            isReady,
                            showPostpone,
                            isProcessing,
                            error,
                            onContinueWithPurchaseClick,
                            onContinueWithAdsClick,
                            onPostponeClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Content for the non-personalized variant: intro text, three bulleted notes (the last one opens
 * the FAQ), then the same loading, error and button stack as the personalized variant.
 */
@Composable
fun ColumnScope.AdsConsentContent(
    isReady: Boolean,
    isProcessing: Boolean,
    error: CodedException?,
    onContinueWithPurchaseClick: () -> Unit,
    onContinueWithAdsClick: (Boolean) -> Unit,
    onNonPersonalizedFaqClick: () -> Unit,
    onPostponeClick: () -> Unit,
) {
    Text(
        text = stringResource(2131887234),
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        color = MaterialTheme.colors.onBackground,
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp
    )

    BulletRow(Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 6.dp)) {
        Text(stringResource(R.string.ads_consent_non_personalized_info), color = MaterialTheme.colors.onBackground)
    }
    BulletRow(Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)) {
        Text(stringResource(R.string.ads_consent_non_personalized_data), color = MaterialTheme.colors.onBackground)
    }
    BulletRow(Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 12.dp)) {
        // Only the text itself is clickable, not the whole bullet row. A tap on it calls
        // onNonPersonalizedFaqClick.
        Text(
            stringResource(R.string.ads_consent_non_personalized_faq),
            Modifier.clickable(onClick = onNonPersonalizedFaqClick),
            color = MaterialTheme.colors.onBackground
        )
    }

    Spacer(Modifier.weight(1f))

    AnimatedVisibility(!isReady, Modifier.fillMaxWidth()) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            PulsingDots(color = MaterialTheme.colors.onBackground)
        }
    }

    if (error != null) {
        ErrorBanner(error)
    }

    Button(
        onClick = onContinueWithPurchaseClick,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 6.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        enabled = !isProcessing,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = localColors.current.primaryButtonBackground,
            contentColor = localColors.current.primaryButtonContent
        )
    ) {
        Text(stringResource(R.string.ads_consent_remove_ads))
    }
    Button(
        onClick = { onContinueWithAdsClick(true) },
        modifier = Modifier
            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        enabled = !isProcessing,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = localColors.current.secondaryButtonBackground,
            contentColor = localColors.current.secondaryButtonContent
        )
    ) {
        if (isProcessing) {
            PulsingDots(color = LocalContentColor.current)
        } else {
            Text(stringResource(R.string.ads_consent_continue_with_ads))
        }
    }
    // Always shown here, with the 16dp bottom margin that ends the screen.
    Button(
        onClick = onPostponeClick,
        modifier = Modifier
            .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 16.dp)
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        enabled = !isProcessing,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = localColors.current.secondaryButtonBackground,
            contentColor = localColors.current.secondaryButtonContent
        )
    ) {
        Text(stringResource(R.string.ads_consent_postpone))
    }
}

/** Rounded banner with an icon and the error's description. */
@Composable
private fun ErrorBanner(error: CodedException) {
    // The modifier order sets the layout. The first padding is an outer margin, clip and
    // background then paint the rounded 8dp box, and the second padding spaces the content inside
    // it. The minimum height is 64dp.
    Row(
        Modifier
            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
            .heightIn(min = 64.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(localColors.current.errorBackground)
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(2131230956),
            null,
            Modifier
                .padding(4.dp)
                .align(Alignment.CenterVertically)
        )
        // The text is the error's describe result, built with the current Context and formatted
        // into a string resource. The weight lets long messages wrap beside the icon.
        Text(
            text = stringResource(2131887241, error.describe(LocalContext.current)),
            modifier = Modifier
                .weight(1f)
                .padding(start = 6.dp, end = 6.dp),
            fontSize = 14.sp,
            lineHeight = 17.sp
        )
    }
}
