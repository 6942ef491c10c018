/*
 * Drives a donation and subscription screen. A liveData builder combines the billing tier with a
 * refresh counter, and each combination becomes a PurchaseState: an unsupported device, a
 * thank-you, or a ready state with store products priced and compared. Raising refreshCounter,
 * through refresh, retry or restorePurchases, makes the combine run again. reloadPending makes
 * that next run emit Loading first, and loading is cleared half a second after each emission.
 * Product loading queries the store, chooses offers by configured tags, computes savings against
 * the monthly price and retries transient billing errors once.
 */
package hu.torsalor.menetrend.ui.secondary.billing

import app.home.region.ScreenType
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import app.billing.BillingResultException
import app.billing.ProLevel
import app.billing.ProductIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import config.ConfigManager
import app.actions2.ProductWithOffer
import app.actions2.SubscriptionOptions
import app.actions2.firstPhasePrice
import app.actions2.hasPricingPhases
import app.actions2.selectOffer
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import timber.log.Timber
import kotlin.math.roundToInt
import analytics.Analytics
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.actions2.BeginPurchaseCoroutine
import app.net.NetworkMonitor
import kotlinx.coroutines.flow.Flow

/**
 * Built through factory in the companion, which reads the constructor flag from saved state.
 */
class DonationViewModel(private val enabled: Boolean) : ViewModel() {

    /**
     * A default MutableSharedFlow has no replay or buffer, so anything emitted while nothing
     * collects is lost.
     */
    val scrollToProductsEvents = MutableSharedFlow<Unit>()
    val purchaseEvents = scrollToProductsEvents.asSharedFlow()

    /**
     * Read and cleared inside the combine transform, so it affects only the next recomputation.
     */
    @JvmField
    var reloadPending = false
    /**
     * Set by loadProducts when loading finally fails and cleared when it succeeds.
     */
    @JvmField
    var billingError: BillingResultException? = null
    /**
     * Its value is never read; only a change matters, since every increment makes the combine in
     * data run again.
     */
    val refreshCounter = MutableStateFlow(0)
    /**
     * Starts at construction, so a refresh(false) within five seconds of creation is ignored.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    val adSource = ScreenType.DONATION
    val loading = mutableStateOf(false)

    /**
     * The block keeps running for five seconds after the last observer leaves, so a configuration
     * change does not reload. After that it is cancelled, and the next observer starts it again
     * from Loading.
     */
    val data: LiveData<PurchaseState> = liveData(timeoutInMs = 5000) {
        emit(PurchaseState.Loading)
        // combine recomputes whenever either the tier or the counter changes, once each has
        // produced a value.
        BillingManager.proLevelState
            .combine(refreshCounter) { proLevel, _ ->
                if (reloadPending) {
                    // This emit belongs to the liveData scope, so Loading reaches observers before
                    // the slow product query starts.
                    emit(PurchaseState.Loading)
                    reloadPending = false
                }
                when {
                    // The platform check comes first, so an unsupported device never reaches the
                    // tier check or the store.
                    !CompatibilityUtils.isBillingSupportedByPlatform() -> {
                        PurchaseState.UnsupportedDevice
                    }

                    // Subscribers get the thank-you state without any store query.
                    proLevel.includesTier(ProLevel.SUBSCRIBER) -> {
                        PurchaseState.Thanks
                    }

                    else -> {
                        // An argument of 1 allows a single retry of a transient failure.
                        val data = loadProducts(1)
                        val announcement = ConfigManager.getAppConfig().iap?.announcement
                        PurchaseState.Ready(
                            announcement,
                            data,
                            BillingManager.offlineTrialEnd
                        )
                    }
                }
            }.collect {
                emit(it)
                // This runs in a separate coroutine, so collection does not wait and the spinner
                // outlasts quick reloads.
                viewModelScope.launch {
                    delay(500)
                    loading.value = false
                }
                // Stamped after each emission; refresh throttles against this time.
                lastRefreshTime = System.currentTimeMillis()
            }
    }

    /**
     * Catches BillingResultException and returns the error inside SubscriptionOptions instead of
     * throwing it.
     */
    private suspend fun loadProducts(retryCount: Int): SubscriptionOptions {
        return try {
            val subsHistory = BillingManager.repository.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            // Subscription products are only queried when the device supports subscriptions;
            // otherwise only in-app products are offered.
            val hasSubsSku = subsHistory.responseCode == BillingClient.BillingResponseCode.OK
            // In-app products are added before subscriptions, and findLast takes the last match,
            // so an id found in both lists resolves to the subscription.
            val skuList = mutableListOf<ProductDetails>().apply {
                addAll(BillingManager.repository.queryProductDetails(ProductIds.inAppProductIds, BillingClient.ProductType.INAPP))
                if (hasSubsSku)
                    addAll(BillingManager.repository.queryProductDetails(ProductIds.subscriptionProductIds, BillingClient.ProductType.SUBS))
            }
            // A product the store did not return stays null, and its option below becomes null.
            val monthly = skuList.findLast { it.productId == "pro_monthly_2023" }
            val quarterly = skuList.findLast { it.productId == "pro_quarterly_2023" }
            val yearly = skuList.findLast { it.productId == "pro_yearly_2023" }
            val golden = skuList.findLast { it.productId == "pro_golden_yearly_2022" }

            // This checks the AD_FREE tier, while the thank-you branch in data checks SUBSCRIBER.
            val isSubscribed = BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE)

            val iap = ConfigManager.getAppConfig().iap
            // Without IAP config, no tags are preferred.
            val preferredOfferTags = iap?.preferredOfferTags ?: emptyList()
            val monthlyOffer = monthly?.let { it.selectOffer(preferredOfferTags) }
            val quarterlyOffer = quarterly?.let { it.selectOffer(preferredOfferTags) }
            val yearlyOffer = yearly?.let { it.selectOffer(preferredOfferTags) }
            val goldenOffer = golden?.let { it.selectOffer(preferredOfferTags) }

            // Percent saved compared to paying monthly for a year
            val quarterlySaving = if (quarterlyOffer == null || monthlyOffer == null || !quarterlyOffer.hasPricingPhases || !monthlyOffer.hasPricingPhases) {
                // A missing offer or pricing phase gives no saving. Example: a quarterly price of
                // 2700 and a monthly price of 1000 give 100 − 10800/12000·100 = 10 percent.
                0
            } else {
                (100.0 - quarterlyOffer.firstPhasePrice * 4.0 / (monthlyOffer.firstPhasePrice * 12.0) * 100.0).roundToInt()
            }

            // Example: a yearly price of 9000 against a monthly price of 1000 gives 100 −
            // 9000/12000·100 = 25 percent.
            val yearlySaving = if (yearlyOffer == null || monthlyOffer == null || !yearlyOffer.hasPricingPhases || !monthlyOffer.hasPricingPhases) {
                0
            } else {
                (100.0 - yearlyOffer.firstPhasePrice * 1.0 / (monthlyOffer.firstPhasePrice * 12.0) * 100.0).roundToInt()
            }

            // Monthly is the baseline, so its saving is 0. The extra discount is looked up by the
            // plan's key and is null when the config has none.
            val monthlyOption = if (monthly == null || monthlyOffer == null) null else ProductWithOffer(
                monthly,
                monthlyOffer,
                0,
                iap?.additionalDiscounts?.get("monthly")
            )

            val quarterlyOption = if (quarterly == null || quarterlyOffer == null) null else ProductWithOffer(
                quarterly,
                quarterlyOffer,
                quarterlySaving,
                iap?.additionalDiscounts?.get("quarterly")
            )

            val yearlyOption = if (yearly == null || yearlyOffer == null) null else ProductWithOffer(
                yearly,
                yearlyOffer,
                yearlySaving,
                iap?.additionalDiscounts?.get("yearly")
            )

            // The golden plan is not compared with monthly, so its saving stays 0.
            val goldenOption = if (golden == null || goldenOffer == null) null else ProductWithOffer(
                golden,
                goldenOffer,
                0,
                iap?.additionalDiscounts?.get("golden")
            )
            // Reached only when every query succeeded, which clears an error left by an earlier
            // attempt.
            billingError = null
            SubscriptionOptions(
                null,
                isSubscribed,
                monthlyOption,
                quarterlyOption,
                yearlyOption,
                goldenOption
            )
        } catch (e: BillingResultException) {
            Timber.e(e)
            // Transient billing errors are retried after a short pause
            when (e.result.responseCode) {
                // Only these three codes are retried; any other code falls through to the error
                // result at once.
                BillingClient.BillingResponseCode.ERROR,
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                    // With retryCount 1, one more attempt runs 2.5 s later. Its result, success or
                    // error, is returned as it is.
                    if (retryCount > 0) {
                        delay(2_500)
                        return loadProducts(retryCount - 1)
                    }
                }
            }
            billingError = e
            // The error result reports isSubscribed as false and offers no options, whatever the
            // tier is.
            SubscriptionOptions(e, false, null, null, null, null)
        }
    }

    /**
     * Example: after an emission at t=0, refresh(false) at 3 s does nothing, while at 6 s it
     * raises the counter. force skips that check and also shows the spinner.
     */
    fun refresh(force: Boolean) {
        if (force || (lastRefreshTime < System.currentTimeMillis() - 5000)) {
            if (force) {
                loading.value = true
            }
            refreshCounter.value++
        }
    }

    /** The screen's state, as [data] delivers it. */
    val state: Flow<PurchaseState> = data.asFlow()

    /** Asks the screen to scroll to the products. */
    val events: Flow<Unit> = purchaseEvents

    /** Whether the device is online, which the store needs to answer. */
    val isAvailable: Flow<Boolean> = NetworkMonitor.connectedState.asFlow()

    /** True while a reload or a restore runs; the screen shows its refresh spinner. */
    val isBusy = loading

    /** A failed restore, shown in a dialog until dismissed. */
    val dialog = mutableStateOf<BillingResultException?>(null)

    /**
     * Loads the products again, showing the loading state in between: the pending flag is set
     * before the counter moves, so the reload sees it.
     */
    fun retry() {
        Analytics.onButtonClick("retry")
        reloadPending = true
        refreshCounter.value++
    }

    /** Reads the store's purchases again, then reloads the screen with the tier they give. */
    fun restorePurchases() {
        // The spinner goes on before the restore. The forced refresh below runs after it whether
        // or not the restore failed.
        loading.value = true
        viewModelScope.launch {
            try {
                BillingManager.updatePurchases()
            } catch (e: BillingResultException) {
                Timber.e(e)
                // The dialog keeps the error until something sets it back to null.
                dialog.value = e
            }
            refresh(true)
        }
    }

    /** Starts the store's purchase flow for the option; the store reports the outcome later. */
    fun purchase(activity: DonationActivity, option: ProductWithOffer) {
        Analytics.onButtonClick("purchase")
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled if the model is cleared.
            BeginPurchaseCoroutine(activity, option).run()
        }
    }

    /**
     * Opens the store's subscription page, the given subscription's own when there is one; with no
     * app to open it a toast says so.
     */
    fun manageSubscription(activity: DonationActivity, option: ProductWithOffer?) {
        Analytics.onButtonClick("manage_subscriptions")
        // Without an option the general subscriptions page opens; with one, the product id and the
        // package name are added as query parameters.
        val url = if (option == null) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            "https://play.google.com/store/account/subscriptions?sku=" + option.product.productId + "&package=" + activity.packageName
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, 2131886790, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Builds the model with the "opened_from_onboarding" extra of the activity's intent, which
         * reaches the saved state as a default argument.
         */
        fun factory(application: Application): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // A missing extra counts as false.
                DonationViewModel(createSavedStateHandle().get<Boolean>("opened_from_onboarding") ?: false)
            }
        }
    }
}
