package hu.torsalor.menetrend.ui.secondary.billing

import android.app.Activity
import android.net.Uri
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.actions2.DonationScreenSurface
import app.actions2.ProductWithOffer
import app.actions2.SubscriptionOptions
import app.billing.BillingResultException
import app.systembars.SystemBarsProvider
import app.theme.AppTheme
import kotlinx.coroutines.flow.Flow
import links.LinkOpener

/**
 * The donation screen: the products of a Ready state, or a subscriber's thanks, on
 * DonationScreenSurface, with its refresh spinner while loading or busy, and a failed restore in a
 * dialog. The online flag has no slot on the surface.
 */
@Composable
fun DonationScreen(
    state: State<PurchaseState>,
    scrollToProductsEvent: Flow<Unit>,
    isAvailable: Boolean,
    isBusy: Boolean,
    dialog: MutableState<BillingResultException?>,
    onCloseClick: () -> Unit,
    onRetryClick: () -> Unit,
    onRestorePurchaseClick: () -> Unit,
    onProductClick: (ProductWithOffer) -> Unit,
    onFaqClick: () -> Unit,
    onManageClick: (ProductWithOffer?) -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onShareClick: () -> Unit,
    onBackClick: () -> Unit,
    onContactClick: () -> Unit,
) {
    val current = state.value
    // remember keeps one MutableState across recompositions, so the surface holds the same object
    // throughout.
    val subscriptions = remember { mutableStateOf<SubscriptionOptions?>(null) }
    // This is rewritten on every composition, so any state other than Ready clears it to null.
    subscriptions.value = (current as? PurchaseState.Ready)?.options
    // The screen must be hosted in an Activity; the cast throws otherwise.
    val activity = LocalContext.current as Activity

    AppTheme {
        // The spinner shows while busy or loading, and a pull to refresh retries. Both manage
        // callbacks pass no product.
        DonationScreenSurface(
            statusBarController = SystemBarsProvider.rememberSystemBarsController(),
            scrollToProductsEvent = scrollToProductsEvent,
            isLoading = isBusy || current is PurchaseState.Loading,
            onRefresh = onRetryClick,
            onCloseClick = onCloseClick,
            subscriptions = subscriptions,
            showDecadeStartingPrices = false,
            showGoldenOption = true,
            onSubscriptionClick = { onManageClick(null) },
            // The announcement's details page, when it names one.
            onAdditionalStuffClick = { announcement ->
                announcement.detailsUrl?.let { LinkOpener.open(activity, Uri.parse(it.localize())) }
            },
            onRestorePurchaseClick = onRestorePurchaseClick,
            onProductClick = onProductClick,
            onBasePlanChange = {},
            onRetryClick = onRetryClick,
            onManageClick = { onManageClick(null) },
            onTermsClick = onTermsClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
            thanks = current is PurchaseState.Thanks,
            onFaqClick = onFaqClick,
            onShareClick = onShareClick,
            onBackClick = onBackClick,
            onContactClick = onContactClick,
        )

        // The dialog stays up while an exception is held; both dismissing and OK clear it to null.
        val error = dialog.value
        if (error != null) {
            AlertDialog(
                onDismissRequest = { dialog.value = null },
                text = { Text(stringResource(2131886968, error.result.responseCode, error.origin)) },
                confirmButton = {
                    TextButton(onClick = { dialog.value = null }) { Text(stringResource(android.R.string.ok)) }
                },
            )
        }
    }
}
