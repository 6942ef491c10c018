/*
 * Works out which paid tier this device holds from Play Billing purchases and keeps it in the
 * "billing" shared preferences. At startup the stored pro flag counts only if it equals the key
 * hashed from this device's Android ID. The subscription, golden and SKU values are read only when
 * that flag counts. processUpdatedPurchases sorts a purchase list, rewrites the stored keys and
 * the in-memory fields, and republishes the level through proLevelState. It then acknowledges or
 * consumes purchases in the background. updatePurchases runs a full refresh, and
 * considerUpdatingPurchasesInBackground limits that refresh to once per five minutes.
 */
package app.billing

import analytics.Analytics
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.core.content.edit
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import config.DeveloperDevices
import favorites.FavoriteSync
import hu.torsalor.menetrend.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.shortcuts.DynamicShortcuts
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object BillingManager {
    val repository = BillingConnectionWrapper()
    @JvmStatic
    val prefs: SharedPreferences by lazy {
        App.getInstance().getSharedPreferences("billing", Context.MODE_PRIVATE)
    }

    /**
     * Seeded once from adFreeVersionEnd in init.
     */
    val adFreeVersionEndFlow = MutableStateFlow<Long?>(null)

    /**
     * The setter copies each new level into proLevelState so collectors see it, but the UNKNOWN
     * initializer writes the field directly and skips the setter.
     */
    var currentProLevel = ProLevel.UNKNOWN
        private set(value) {
            field = value
            proLevelState.value = value
        }

    val proLevelState = MutableStateFlow(ProLevel.UNKNOWN)

    // Hex-encoded MD5 of "<android id>:<secret>", ties the stored keys to this device
    @OptIn(ExperimentalUnsignedTypes::class)
    private fun buildDeviceKey(secret: String): String {
        val androidId = Settings.Secure.getString(App.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
        val text = "$androidId:$secret"

        return try {
            MessageDigest
                .getInstance("MD5")
                .digest(text.toByteArray())
                .toUByteArray()
                .joinToString("") { it.toString(16).padStart(2, '0') }
        } catch (e: NoSuchAlgorithmException) {
            androidId + ":" + secret.hashCode()
        }
    }

    /**
     * Evaluated once when the object is created, so a change to DeveloperDevices.keys() takes
     * effect only on the next process start.
     */
    private val devEdition = buildDeviceKey("developer_edition") in DeveloperDevices.keys()

    /**
     * A value written under another Android ID, or the "0" written on a full refresh without pro,
     * never equals this device's key, because the digest is 32 hex characters and the fallback
     * contains a colon.
     */
    private var proKeyInstalled: Boolean =
        prefs.getString("pro_key_installed", "") == buildDeviceKey("pro_key_installed")

    /**
     * Requires proKeyInstalled, and goldenSubscribed in turn requires subscribed, so a stale flag
     * without a valid key is ignored.
     */
    var subscribed: Boolean =
        proKeyInstalled && prefs.getBoolean("pro_key_installed_with_subscription", false)
        private set
    var goldenSubscribed: Boolean =
        proKeyInstalled && subscribed && prefs.getBoolean("pro_key_installed_with_golden_subscription", false)
        private set
    var proSku: String? = if (proKeyInstalled) prefs.getString("pro_key_installed_with_sku", null) else null
        private set

    /**
     * -1 is the stored sentinel for "unset" and becomes null.
     */
    var offlineTrialEnd: Long? = prefs.getLong("offline_trial_end_date", -1).takeIf { it != -1L }
        private set

    var adFreeVersionEnd: Long? = prefs.getLong("ad_free_version_end_date", -1L).takeIf { it != -1L }

    /**
     * Must stay after every property above, because updateProLevel goes through the
     * currentProLevel setter, which writes proLevelState.
     */
    init {
        adFreeVersionEndFlow.value = adFreeVersionEnd
        updateProLevel()
    }

    private fun updateProLevel() {
        // The order of the branches sets precedence: a developer device that also holds a golden
        // subscription reports DEV.
        currentProLevel = when {
            devEdition -> ProLevel.DEV
            goldenSubscribed -> ProLevel.GOLDEN_SUBSCRIBER
            subscribed -> ProLevel.SUBSCRIBER
            proKeyInstalled -> ProLevel.AD_FREE
            else -> ProLevel.FREE
        }
    }

    // When incremental is true, a list without a pro purchase leaves the stored pro state untouched
    fun processUpdatedPurchases(purchases: List<Purchase>, incremental: Boolean) {
        val toConsume = ArrayList<Purchase>()
        val toAcknowledge = ArrayList<Purchase>()
        var sku: String? = null
        var proFound = false
        var subscription = false
        var golden = false

        for (purchase in purchases) {
            // Pending purchases neither grant pro nor get acknowledged until a later update shows
            // them completed.
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                continue
            }

            val productIds = purchase.products

            // Each purchase must carry exactly one product, and the AssertionError escapes to the
            // caller.
            if (productIds.size > 1) {
                throw AssertionError("Purchase contains multiple products, which is not currently supported")
            } else if (productIds.isEmpty()) {
                throw AssertionError("Purchase contains no products")
            }

            // Product ids not listed here fall through and change nothing.
            when (val productId = purchase.products.first()) {
                // One-time pro purchase; a subscription's product id takes precedence
                "pro" -> {
                    if (!purchase.isAcknowledged) {
                        toAcknowledge += purchase
                    }
                    // For [pro, pro_yearly_2023] the subscription overwrites sku. For
                    // [pro_yearly_2023, pro] sku is already set and stays pro_yearly_2023.
                    if (sku == null) {
                        sku = productId
                    }
                    proFound = true
                }

                "pro_monthly",
                "pro_monthly_2021",
                "pro_monthly_2022",
                "pro_monthly_2023",
                "pro_quarterly",
                "pro_quarterly_2021",
                "pro_quarterly_2022",
                "pro_quarterly_2023",
                "pro_yearly",
                "pro_yearly_2021",
                "pro_yearly_2022",
                "pro_yearly_2023",
                "pro_sub_contributor",
                "pro_golden_yearly_2022" -> {
                    if (!purchase.isAcknowledged) {
                        toAcknowledge += purchase
                    }
                    // With several subscriptions the last one gives the SKU, while golden stays
                    // true once any golden product is seen.
                    sku = productId
                    proFound = true
                    subscription = true
                    if (productId == "pro_golden_yearly_2022") {
                        golden = true
                    }
                }

                "donation_500", "donation_750", "donation_1000" -> toConsume += purchase
            }
        }

        // An incremental list without pro skips this block. A full refresh without pro clears
        // every stored key.
        if (proFound || !incremental) {
            prefs.edit {
                if (proFound) {
                    putString("pro_key_installed", buildDeviceKey("pro_key_installed"))
                    putBoolean("pro_key_installed_with_subscription", subscription)
                    putBoolean("pro_key_installed_with_golden_subscription", golden)
                    putString("pro_key_installed_with_sku", sku)
                } else {
                    putString("pro_key_installed", "0")
                    putBoolean("pro_key_installed_with_subscription", false)
                    putBoolean("pro_key_installed_with_golden_subscription", false)
                    putString("pro_key_installed_with_sku", null)
                }
            }

            // Side effects fire only when the in-memory state changes, so a repeated refresh with
            // the same purchases logs nothing and does not resync.
            if (proKeyInstalled != proFound || subscribed != subscription || goldenSubscribed != golden || proSku != sku) {
                proKeyInstalled = proFound
                subscribed = subscription
                goldenSubscribed = golden
                proSku = sku

                // Also logs "purchased" when only the SKU changes, for example when a monthly plan
                // becomes a yearly one.
                if (sku != null) {
                    Analytics.logPurchaseEvent("purchased", sku)
                }
                updateProLevel()
                Analytics.setPurchaseState(currentProLevel.key)

                // When pro is lost, app news notifications are switched back on if the user had
                // turned them off.
                if (!proFound && App.getInstance().prefs.getBoolean("show_app_news_notifications", true).not()) {
                    App.getInstance().prefs.putBoolean("show_app_news_notifications", true)
                }

                DynamicShortcuts.initShortcuts()

                FavoriteSync.syncInBackground()
            }
        }

        if (toAcknowledge.isNotEmpty() || toConsume.isNotEmpty()) {
            // Runs after the state update, so the tier is granted before acknowledgement finishes.
            // A failure is logged for that purchase and the loop moves on to the next one.
            GlobalScope.launch {
                for (purchase in toAcknowledge) {
                    // Acknowledge purchases
                    try {
                        repository.acknowledgePurchase(purchase.purchaseToken, purchase.products.first())
                        Analytics.logPurchaseEvent("acknowledged", purchase.products.first())
                    } catch (e: BillingResultException) {
                        Timber.e(e)
                        Analytics.logPurchaseEvent("acknowledge_failed", purchase.products.first())
                    }
                }

                for (purchase in toConsume) {
                    // Consume donation
                    try {
                        repository.consumePurchase(purchase.purchaseToken, purchase.products.first())
                        Analytics.logPurchaseEvent("consumed", purchase.products.first())
                    } catch (e: BillingResultException) {
                        Timber.e(e)
                        Analytics.logPurchaseEvent("consume_failed", purchase.products.first())
                    }
                }
            }
        }
    }

    /**
     * Suspends on both queries, and a BillingResultException from either one propagates before any
     * state is touched. Processing then runs on the Default dispatcher as a full refresh.
     */
    suspend fun updatePurchases() {
        val purchases = ArrayList<Purchase>()

        purchases += repository.queryPurchases(BillingClient.ProductType.INAPP)
        purchases += repository.queryPurchases(BillingClient.ProductType.SUBS)

        withContext(Dispatchers.Default) {
            processUpdatedPurchases(purchases, false)
        }
    }

    /**
     * Starting at 0 lets the first call through.
     */
    private var lastPurchaseCheckTime = 0L

    fun considerUpdatingPurchasesInBackground() {
        // 5 * 60 * 1000 = 300000 ms, so a call 200000 ms after the last check returns at once. The
        // time is recorded before the refresh runs, so a failed refresh still blocks retries for
        // five minutes.
        if (lastPurchaseCheckTime > System.currentTimeMillis() - 5 * 60 * 1000) return
        lastPurchaseCheckTime = System.currentTimeMillis()

        GlobalScope.launch(Dispatchers.IO) {
            try {
                updatePurchases()
            } catch (e: BillingResultException) {
                // Billing failures are ignored in the background check
            }
        }
    }
}
