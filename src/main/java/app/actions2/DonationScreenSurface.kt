/*
 * Paints the theme background behind the donation screen content, passing every parameter through
 * unchanged, and then keeps the status bar matched to the current theme. The bar color comes from
 * the app's local colors and the flag from MaterialTheme's isLight; both feed a remembered
 * StatusBarSync that runs after each composition.
 */
package app.actions2

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import app.systembars.StatusBarController
import app.theme.localColors
import app.theme.statusBarColor
import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig
import kotlinx.coroutines.flow.Flow

@Composable
fun DonationScreenSurface(
    statusBarController: StatusBarController,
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
    Surface(
        color = MaterialTheme.colors.background,
    ) {
        DonationScreenContent(
            scrollToProductsEvent = scrollToProductsEvent,
            isLoading = isLoading,
            onRefresh = onRefresh,
            onCloseClick = onCloseClick,
            subscriptions = subscriptions,
            showDecadeStartingPrices = showDecadeStartingPrices,
            showGoldenOption = showGoldenOption,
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

    val statusBarBgColor = localColors.current.statusBarColor
    val statusBarLightIcons = MaterialTheme.colors.isLight
    // Keyed on the controller, the color and the flag, so a theme change builds a new
    // StatusBarSync, while unchanged inputs reuse the same instance across recompositions.
    val statusBarSync = remember(statusBarController, statusBarBgColor, statusBarLightIcons) {
        StatusBarSync(statusBarController, statusBarBgColor, statusBarLightIcons)
    }
    // SideEffect runs after every composition that commits, not during it, so the status bar is
    // changed only once composition has succeeded, and the change is applied again on each
    // recomposition.
    SideEffect {
        statusBarSync()
    }
}
