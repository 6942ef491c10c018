/*
 * Renders the rewarded-ads screen: a live countdown of remaining ad-free time, a card for watching
 * ads and a link for buying premium. RewardedAdsScreen applies the app theme, passes every input
 * on to RewardedAdsContentLayout and tints the system bars. RewardedAdsContent stacks the
 * reward-count text, AdFreeCountdown, the watch-ads card and the purchase texts. AdFreeCountdown
 * keeps an AnnotatedString state that updateCountdownText fills once during composition and then
 * again every second from a coroutine keyed by endTime. RewardProgress turns the scroll offset
 * into a 0–1 progress value for a top bar.
 */
package app.ui.anim

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hu.torsalor.menetrend.R
import app.compose.runtime.formatUnit
import app.compose.runtime.joinUnits
import app.compose.runtime.splitDuration
import app.theme.AppTheme
import app.theme.localColors
import app.theme.cardBackgroundColor
import app.translation.UnitNames
import app.translation.UnitType
import app.ads4.TextWithLinks as HtmlText
import app.widgets.ProgressTopBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.delay
import kotlin.math.roundToLong

/**
 * Shows the remaining ad-free time, read against endTime in epoch milliseconds, and refreshes it
 * every second. When updateCountdownText leaves the state null, because endTime is null or already
 * passed, nothing is drawn.
 */
@Composable
fun AdFreeCountdown(endTime: Long?) {
    // Localized template whose brace-delimited placeholders are replaced by the bold remaining
    // time.
    val noFreeTimeText = stringResource(R.string.no_free_time_left)
    val language = stringResource(R.string.set_language)
    // Only the exact value "hu" selects Hungarian unit names; any other language string falls back
    // to English.
    val unitNames = if (language == "hu") UnitNames.HU else UnitNames.EN
    // Remembered so the text survives recomposition; null means nothing is drawn.
    val countdownText = remember {
        mutableStateOf<AnnotatedString?>(null)
    }
    // Filled synchronously so the first frame already shows the time instead of waiting a second
    // for the loop.
    updateCountdownText(endTime, noFreeTimeText, unitNames, countdownText)
    // Keyed on endTime, so a new end time cancels the running loop and starts a fresh one; the
    // loop itself only ends when the composable leaves the composition.
    LaunchedEffect(endTime) {
        while (true) {
            // Waits before updating because the call above already produced the current value.
            delay(1000L)
            updateCountdownText(endTime, noFreeTimeText, unitNames, countdownText)
        }
    }
    // Once the end time passes, the state turns null and the Text leaves the layout.
    countdownText.value?.also { text ->
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 8.dp,
                )
        )
    }
}

/**
 * Rebuilds the countdown text from the template, writing null unless endTime lies in the future.
 * Each placeholder becomes the time left, rounded to the unit below the largest nonzero one and
 * formatted by formatUnit and joinUnits.
 */
fun updateCountdownText(
    endTime: Long?,
    noFreeTimeText: String,
    unitNames: UnitNames,
    countdownText: MutableState<AnnotatedString?>,
) {
    countdownText.value =
        if (endTime != null && endTime > System.currentTimeMillis()) {
            buildAnnotatedString {
                var pos = 0
                // Matches a brace pair holding at least one non-brace character, so an empty "{}"
                // is not matched and stays as literal text.
                val regex = """\{[^\}]+\}""".toRegex()
                // pos marks where the last copied segment ended; the text between matches is
                // copied unchanged.
                regex.findAll(noFreeTimeText)
                    .forEach { matchResult ->
                        if (pos < matchResult.range.first) {
                            append(noFreeTimeText.substring(pos, matchResult.range.first))
                        }
                        // The placeholder's name is not used: every placeholder shows the remaining time
                        val paramName = noFreeTimeText.substring(
                            matchResult.range.first + 1,
                            matchResult.range.last
                        )
                        // Bold applies only to the inserted time; the pop() after the append
                        // closes this span.
                        pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                        // Measured again for each placeholder, so two placeholders can differ by
                        // the milliseconds spent between them.
                        val duration = (endTime - System.currentTimeMillis())
                        // These components only choose the tier; each tier rounds the duration
                        // again before formatting.
                        val components = splitDuration(duration)
                        // Days tier: 1 day 5 h 40 min is 106,800,000 ms, which is 29.67 h and
                        // rounds to 30 h, shown as 1 day and 6 hours; when the rounded hours are
                        // zero, only the days are shown.
                        val text = if (components.days != 0) {
                            // Rounded to whole hours
                            with(splitDuration((duration.toDouble() / 3_600_000L).roundToLong() * 3_600_000L)) {
                                // isNegative comes from splitDuration, since the duration is
                                // measured after the future check and its sign is passed through
                                // rather than assumed.
                                val negativePrefix = if (isNegative) "-" else ""
                                joinUnits(
                                    unitNames = unitNames,
                                    parts = if (hours != 0) {
                                        arrayOf(
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = days,
                                                unitType = UnitType.DAYS
                                            ),
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = hours,
                                                unitType = UnitType.HOURS
                                            )
                                        )
                                    } else {
                                        arrayOf(
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = days,
                                                unitType = UnitType.DAYS
                                            )
                                        )
                                    },
                                    negativePrefix = negativePrefix
                                )
                            }
                        } else if (components.hours != 0) {
                            // Rounded to whole minutes
                            with(splitDuration((duration.toDouble() / 60_000L).roundToLong() * 60_000L)) {
                                val negativePrefix = if (isNegative) "-" else ""
                                // Rounding to the minute can carry into a day: 23 h 59 min 40 s
                                // becomes 24 h, which splits into 1 day, 0 hours and 0 minutes.
                                joinUnits(
                                    unitNames = unitNames,
                                    parts = if (minutes != 0) {
                                        arrayOf(
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = hours,
                                                unitType = UnitType.HOURS
                                            ),
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = minutes,
                                                unitType = UnitType.MINUTES
                                            )
                                        )
                                    } else {
                                        // Adding days * 24 keeps that carried case as "24 hours"
                                        // instead of dropping the day.
                                        arrayOf(
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = hours + days * 24,
                                                unitType = UnitType.HOURS
                                            )
                                        )
                                    },
                                    negativePrefix = negativePrefix
                                )
                            }
                        } else if (components.minutes != 0) {
                            // Rounded to whole seconds
                            with(splitDuration((duration.toDouble() / 1000L).roundToLong() * 1000L)) {
                                val negativePrefix = if (isNegative) "-" else ""
                                // Likewise 59 min 59.6 s rounds to 60 min, which splits into 1
                                // hour and 0 seconds.
                                joinUnits(
                                    unitNames = unitNames,
                                    parts = if (seconds != 0) {
                                        arrayOf(
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = minutes,
                                                unitType = UnitType.MINUTES
                                            ),
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = seconds,
                                                unitType = UnitType.SECONDS
                                            )
                                        )
                                    } else {
                                        // Adding hours * 60 shows that case as 60 minutes.
                                        arrayOf(
                                            formatUnit(
                                                unitNames = unitNames,
                                                number = minutes + hours * 60,
                                                unitType = UnitType.MINUTES
                                            )
                                        )
                                    },
                                    negativePrefix = negativePrefix
                                )
                            }
                        } else {
                            // Under a minute: 59.6 s rounds to 60 s and splits into 1 minute, so
                            // minutes * 60 is added back; 0.4 s rounds down to 0 seconds.
                            with(splitDuration((duration.toDouble() / 1000L).roundToLong() * 1000L)) {
                                val negativePrefix = if (isNegative) "-" else ""
                                joinUnits(
                                    unitNames = unitNames,
                                    parts = arrayOf(
                                        formatUnit(
                                            unitNames = unitNames,
                                            number = seconds + minutes * 60,
                                            unitType = UnitType.SECONDS
                                        )
                                    ),
                                    negativePrefix = negativePrefix
                                )
                            }
                        }
                        append(text)
                        pop()
                        // Skips past the closing brace so the placeholder text itself is never
                        // copied.
                        pos = matchResult.range.last + 1
                    }
                // Copies the text after the last placeholder, or the whole template when it has no
                // placeholders.
                if (pos < noFreeTimeText.length) {
                    append(noFreeTimeText.substring(pos))
                }
            }
        } else
            null
}

/**
 * Turns the scroll position into the progress of ProgressTopBar, with the click passed through.
 */
@Composable fun RewardProgress(scrollState: ScrollState, onClick: () -> Unit) {
    // scrollState.value is in pixels and is converted to dp, so the threshold is independent of
    // density: at density 2.0, 36 px is 18 dp and gives 0.5.
    val scrolled = with(LocalDensity.current) {
        scrollState.value.toDp().value
    }
    // Fully progressed after 36 dp of scrolling
    val progress = (scrolled / 36).coerceIn(0.0f, 1.0f)
    ProgressTopBar(
        contentDescription = stringResource(R.string.ad_free_left_time),
        progress = progress,
        onClick = onClick
    )
}

/**
 * Themed host for the rewarded-ads content; all state and callbacks come from the caller and are
 * passed straight on.
 */
@Composable fun RewardedAdsScreen(
    isPremium: Boolean,
    isRewarded: Boolean,
    isLoading: Boolean,
    rewardCount: Int,
    endTime: Long?,
    onBackClick: () -> Unit,
    onWatchAdsClick: () -> Unit,
    onPurchaseClick: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Remembered outside AppTheme so the same controller is reused across recompositions.
    val systemUiController = rememberSystemUiController()
    AppTheme {
        Surface(
            color = MaterialTheme.colors.background,
        ) {
            RewardedAdsContentLayout(
                isRewarded = isRewarded,
                onRefresh = onRefresh,
                onBackClick = onBackClick,
                isPremium = isPremium,
                isLoading = isLoading,
                rewardCount = rewardCount,
                endTime = endTime,
                onWatchAdsClick = onWatchAdsClick,
                onPurchaseClick = onPurchaseClick,
            )
        }
        // Read inside AppTheme so the bar color and the light flag come from the active theme.
        val systemBarColor = localColors.current.informationBackgroundColor
        val isLightTheme = MaterialTheme.colors.isLight
        // Runs after every successful composition, so the bars are set again whenever a theme
        // change recomposes this block; a light theme asks for dark icons.
        SideEffect {
            systemUiController.setSystemBarsColor(
                color = systemBarColor,
                darkIcons = isLightTheme,
            )
        }
    }
}

/**
 * Vertical layout of the ad-free status, the watch-ads card and the premium purchase texts.
 * isLoading disables the card and shows a spinner; endTime picks the card's label.
 */
@Composable fun RewardedAdsContent(
    isRewarded: Boolean,
    isLoading: Boolean,
    rewardCount: Int,
    endTime: Long?,
    onWatchAdsClick: () -> Unit,
    onPurchaseClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // rewardCount is formatted into the localized string.
        Text(
            text = stringResource(R.string.deactivated_time_left, rewardCount),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
        )
        AdFreeCountdown(endTime)
        // Adds an animated 8 dp gap only while no reward is active.
        AnimatedVisibility(
            visible = !isRewarded,
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            Spacer(
                modifier = Modifier
                    .height(8.dp),
            )
        }
        // Order matters: the outer padding lies outside the rounded card, the clip keeps the
        // background and ripple inside the corners, and the last padding sits inside the touch
        // area. Clicks are ignored while loading.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(localColors.current.cardBackgroundColor)
                .clickable(enabled = !isLoading, onClick = onWatchAdsClick)
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
        ) {
            // The spinner takes the place of the play icon for as long as loading lasts.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(6.dp)
                        .offset(y = 1.dp)
                        .size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
            else {
                Icon(
                    painter = painterResource(R.drawable.baseline_play_arrow_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .offset(y = 1.dp)
                        .align(Alignment.CenterVertically),
                )
            }
            // Without an end time the label invites watching ads; with one it states the free time
            // remaining.
            Text(
                text = if (endTime == null) stringResource(R.string.watch_ads_to_deactivate_ads_for_a_period_of_time_longer_and_longer_reward_for_every_next_ad) else stringResource(R.string.you_have_two_week_free_time_remaining_premium_is_always_free),
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 6.dp,
                        top = 2.dp,
                        end = 6.dp,
                    )
            )
            // Trailing chevron; like the leading icon it has no content description and is skipped
            // by accessibility services.
            Icon(
                painter = painterResource(R.drawable.baseline_chevron_right_24),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .align(Alignment.CenterVertically),
            )
        }
        // Clickable without ripple, by passing a null indication with its own remembered
        // interaction source. The clickable comes after the padding, so the 56 dp gap above the
        // text does not respond to touches.
        Text(
            text = stringResource(R.string.purchase_premium),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 18.dp,
                    top = 56.dp,
                    end = 18.dp,
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onPurchaseClick,
                ),
            color = LocalContentColor.current.copy(alpha = 0.6f),
            fontSize = 14.sp,
            lineHeight = 17.sp,
        )
        // Any link in the resource text opens the purchase flow; onBuildLink does nothing, and the
        // link color is forced to full opacity.
        HtmlText(
            text = stringResource(R.string.purchase_premium_info),
            modifier = Modifier.padding(start = 18.dp, top = 4.dp, end = 18.dp),
            color = MaterialTheme.colors.onBackground,
            fontSize = 14.sp,
            lineHeight = 21.sp,
            linkColor = localColors.current.warningTextColor.copy(alpha = 1.0f),
            onBuildLink = {},
            onLinkClick = { onPurchaseClick() },
        )
    }
}
