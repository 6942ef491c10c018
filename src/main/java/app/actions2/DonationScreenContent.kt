/*
 * Lays out the donation screen: a full-size container, padded for display cutouts and system bars,
 * holds a vertically scrolling billing content area, a pull-refresh indicator over it, and a trial
 * bar drawn last on top. One scroll state is shared by the content, the scroll-to-products
 * collector and the trial bar, so a programmatic scroll and the bar see the same position. The
 * subscription state and every callback pass unchanged to BillingScreens.StateContent.
 */
package app.actions2

import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.ui.zIndex
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.localColors
import app.ui.contentInset
import app.ui.scrollContainer
import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens
import kotlinx.coroutines.flow.Flow
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.imePadding

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DonationScreenContent(
    scrollToProductsEvent: Flow<Unit>,
    isLoading: Boolean,
    onRefresh: () -> Unit,
    onCloseClick: () -> Unit,
    subscriptions: MutableState<SubscriptionOptions?>,
    showDecadeStartingPrices: Boolean,
    showGoldenOption: Boolean,
    onSubscriptionClick: () -> Unit,
    onAdditionalStuffClick: (IapAnnouncementConfig) -> Unit,
    onRestorePurchaseClick: () -> Unit,
    onProductClick: (ProductWithOffer) -> Unit,
    onBasePlanChange: () -> Unit,
    onRetryClick: () -> Unit,
    onManageClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    thanks: Boolean,
    onFaqClick: () -> Unit,
    onShareClick: () -> Unit,
    onBackClick: () -> Unit,
    onContactClick: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val density = LocalDensity.current

    // Because the key is Unit, the collector starts once when the screen enters composition and
    // runs until it leaves; it keeps collecting the flow instance it first received.
    LaunchedEffect(Unit) {
        scrollToProductsEvent.collect {
            // Each event scrolls to a fixed 400 dp offset, converted with the density read when
            // the effect launched, so at density 2.5 the target is 1000 px; ScrollState clamps a
            // target past its maximum.
            val position = with(density) { 400.dp.toPx().roundToInt() }
            scrollState.animateScrollTo(position)
        }
    }

    Box(Modifier.fillMaxSize().displayCutoutPadding().systemBarsPadding()) {
        val pullRefreshState = rememberPullRefreshState(isLoading, onRefresh)

        // The enabled argument is false, so a drag gesture does not call onRefresh; the indicator
        // only mirrors isLoading.
        Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState, false)) {
            // The scrolling box is declared after the indicator and would draw over it, so zIndex
            // keeps the indicator on top; the 96 dp top padding places it below the top of the
            // screen.
            PullRefreshIndicator(
                refreshing = isLoading,
                state = pullRefreshState,
                modifier = Modifier.padding(top = 96.dp).align(Alignment.TopCenter).zIndex(100f),
                contentColor = localColors.current.refreshIndicatorColor,
            )

            // The IME and 56 dp top paddings come after verticalScroll, so they apply to the
            // scrolled content and move with it rather than staying fixed.
            Box(
                modifier = Modifier.matchParentSize().scrollContainer(scrollState).verticalScroll(scrollState)
                    .imePadding().padding(top = 56.dp).contentInset(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                BillingScreens.StateContent(
                    subscriptions = subscriptions,
                    showDecadeStartingPrices = showDecadeStartingPrices,
                    showGoldenOption = showGoldenOption,
                    onCloseClick = onCloseClick,
                    onSubscriptionClick = onSubscriptionClick,
                    onAdditionalStuffClick = onAdditionalStuffClick,
                    onRestorePurchaseClick = onRestorePurchaseClick,
                    onProductClick = onProductClick,
                    onBasePlanChange = onBasePlanChange,
                    onRetryClick = onRetryClick,
                    onManageClick = onManageClick,
                    onTermsClick = onTermsClick,
                    onPrivacyPolicyClick = onPrivacyPolicyClick,
                    thanks = thanks,
                    onFaqClick = onFaqClick,
                    onShareClick = onShareClick,
                    onBackClick = onBackClick,
                    onContactClick = onContactClick,
                )
            }
        }

        // Declared after the refresh box inside the outer Box, so it draws above the content; it
        // gets the same scroll state that the content scrolls with.
        BillingScreens.TrialRemainingBar(
            scrollState = scrollState,
            onCloseClick = onCloseClick,
        )
    }
}
