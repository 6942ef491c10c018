/*
 * Lays out the onboarding consent screen as a scrollable column under an overlaid top bar. The
 * adsConsentFlow flag picks one of two content variants, and each variant gets only the callbacks
 * it uses.
 */
package app.consent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads4.withScrollbar
import app.error.CodedException

@Composable
fun OnboardingScreenContent(
    adsConsentFlow: Boolean,
    showPurchaseOption: Boolean,
    purchaseButtonBelow: Boolean,
    showFaq: Boolean,
    uiState: CodedException?,
    onPurchaseClick: () -> Unit,
    onAdsClick: (Boolean) -> Unit,
    onFaqClick: () -> Unit,
    onPostponeClick: () -> Unit,
) {
    // The same scroll state drives the scroll, the scrollbar and the top bar, so all three stay in
    // sync.
    val verticalScrollState = rememberScrollState()

    // Status bar and cutout insets sit on the outer Box, so both the column and the top bar stay
    // clear of them.
    Box(
        modifier = Modifier.fillMaxSize().statusBarsPadding().displayCutoutPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Top padding leaves room for the header drawn over the content
        Column(
            modifier = Modifier
                .matchParentSize()
                .withScrollbar(verticalScrollState)
                .verticalScroll(verticalScrollState)
                .navigationBarsPadding()
                .padding(top = 56.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The personalized variant gets purchaseButtonBelow and no postpone callback. The
            // other variant gets onPostponeClick but ignores purchaseButtonBelow.
            if (!adsConsentFlow) {
                PersonalizedAdsConsentContent(showPurchaseOption, purchaseButtonBelow, showFaq, uiState, onPurchaseClick, onAdsClick, onFaqClick)
            } else {
                AdsConsentContent(showPurchaseOption, showFaq, uiState, onPurchaseClick, onAdsClick, onPostponeClick, onFaqClick)
            }
        }

        // Drawn after the Column, so it paints on top of the scrolled content.
        ConsentTopBar(verticalScrollState)
    }
}
