package hu.torsalor.menetrend.ui.secondary.billing

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions2.ProductWithOffer
import app.actions2.SubscriptionOptions
import app.actions2.formatPrice
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig

/**
 * The parts of the donation screen that DonationScreenContent lays out: the content of the current
 * purchase state and the bar above it. Buying goes through the callbacks only; nothing here decides
 * or shows that anything is paid.
 */
object BillingScreens {

    /**
     * Nothing while the options are still loading (the refresh spinner shows then); a subscriber
     * ([thanks]) is thanked and offered the store's subscription management; the error with a retry
     * when loading the options failed; else one button per offered product with its recurring
     * price, the golden one only with [showGoldenOption], then restore, terms and privacy policy.
     * Every state with content ends with the FAQ, share, contact and back actions.
     * [showDecadeStartingPrices], [onSubscriptionClick], [onAdditionalStuffClick] and
     * [onBasePlanChange] have no element here: the surface passes them, no state content in the
     * tree names one.
     */
    @Composable
    fun StateContent(
        subscriptions: MutableState<SubscriptionOptions?>,
        showDecadeStartingPrices: Boolean,
        showGoldenOption: Boolean,
        onCloseClick: () -> Unit,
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
        // Reading the state here makes this content recompose when the options arrive or are
        // cleared.
        val options = subscriptions.value
        // Loading means no options and no thanks, and shows no content at all, not even the back
        // action.
        if (options == null && !thanks) return
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // options is null past this point only when thanks is set.
            val error = options?.billingException
            // thanks is only consulted when there are no options; present options always show
            // their own state.
            if (options == null) {
                Text(stringResource(R.string.donation_thanks))
                Button(onClick = onManageClick) { Text(stringResource(R.string.manage_subscription)) }
            } else if (error != null) {
                // The error text carries the billing response code and the origin of the failure.
                Text(stringResource(R.string.begin_purchase_coroutine_378, error.result.responseCode, error.origin))
                Button(onClick = onRetryClick) { Text(stringResource(R.string.retry)) }
            } else {
                // formatPrice needs a Context, which is read here in composable scope.
                val context = LocalContext.current
                // listOfNotNull drops any product the store did not offer, and the golden one when
                // showGoldenOption is false. The order is monthly, quarterly, yearly, golden.
                listOfNotNull(
                    options.monthlyProduct,
                    options.quarterlyProduct,
                    options.yearlyProduct,
                    options.goldenProduct.takeIf { showGoldenOption },
                ).forEach { product ->
                    // The last phase is the price that recurs after any introductory one.
                    val phase = product.offer.pricingPhases.pricingPhaseList.lastOrNull()
                    // The whole ProductWithOffer goes to the callback, so the caller sees the
                    // offer the price was taken from.
                    Button(onClick = { onProductClick(product) }, Modifier.fillMaxWidth()) {
                        // With no pricing phase only the name shows; otherwise the name, a
                        // newline, then the price with its billing period.
                        Text(product.product.name + (phase?.let { "\n" + formatPrice(context, it.formattedPrice, it.billingPeriod) } ?: ""))
                    }
                }
                // Restore, terms and privacy show only in the products state.
                TextButton(onClick = onRestorePurchaseClick) { Text(stringResource(R.string.restorePurchases)) }
                Row {
                    TextButton(onClick = onTermsClick) { Text(stringResource(R.string.terms_of_service)) }
                    TextButton(onClick = onPrivacyPolicyClick) { Text(stringResource(R.string.privacy_policy)) }
                }
            }
            // These and back show in all three states with content.
            Row {
                TextButton(onClick = onFaqClick) { Text(stringResource(R.string.donation_faq)) }
                TextButton(onClick = onShareClick) { Text(stringResource(R.string.share)) }
                TextButton(onClick = onContactClick) { Text(stringResource(R.string.donation_contact)) }
            }
            TextButton(onClick = onBackClick) { Text(stringResource(R.string.back)) }
        }
    }

    /**
     * The 56 dp bar over the top of the scrolling content with the close button; it takes the
     * background colour and a shadow once the content has scrolled under it. Its caller passes no
     * trial, so it shows no remaining time.
     */
    @Composable
    fun TrialRemainingBar(scrollState: ScrollState, onCloseClick: () -> Unit) {
        // Any scroll past the very top counts as scrolled.
        val scrolled = scrollState.value > 0
        Surface(
            Modifier.fillMaxWidth().height(56.dp),
            color = if (scrolled) MaterialTheme.colors.background else MaterialTheme.colors.background.copy(alpha = 0f),
            elevation = if (scrolled) 4.dp else 0.dp,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onCloseClick, Modifier.padding(start = 4.dp)) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.close))
                }
            }
        }
    }
}
