/*
 * Wraps one Google Play Billing client and connects it once, when the object is built. Each public
 * suspend method first awaits the connected client, then makes its billing call on the main
 * thread. Each callback is turned into a coroutine result with suspendCoroutine, and any non-OK
 * response is rethrown as a BillingResultException named after the failing call. Purchase updates
 * from the store, including those that follow launchBillingFlow, come back through
 * onPurchasesUpdated and go to BillingManager. ProductIds.consumableProductIds decides whether a
 * purchase may be acknowledged or consumed.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import hu.torsalor.menetrend.App
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Registers itself with the client through setListener(this), so every purchase update for this
 * client arrives at onPurchasesUpdated.
 */
class BillingConnectionWrapper : PurchasesUpdatedListener {

    /**
     * Every public method awaits this before using the client. Calls made before set-up finishes
     * suspend until onBillingSetupFinished completes it.
     */
    lateinit var scope: Deferred<BillingClient>
    /**
     * Written only from the billing callbacks, and never read in this class.
     */
    var state: Int = BillingClient.ConnectionState.DISCONNECTED

    init {
        // Nothing else assigns scope: the client is built and connected here, once. A set-up that
        // fails (no store on the device) fails every call with its BillingResultException.
        val connected = CompletableDeferred<BillingClient>()
        // It is assigned before startConnection, so the deferred already exists when the set-up
        // callback completes it.
        scope = connected
        // enableOneTimeProducts lets pending one-time purchases be reported instead of being
        // rejected.
        val client = BillingClient.newBuilder(App.getInstance())
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Taken from the client itself rather than derived from the result code.
                state = client.connectionState
                if (result.responseCode == BillingResponseCode.OK) {
                    // A CompletableDeferred completes only once, so a later set-up callback cannot
                    // replace the client or the failure.
                    connected.complete(client)
                } else {
                    connected.completeExceptionally(BillingResultException(result, "startConnection"))
                }
            }

            // Only state changes here, and scope still holds the same client.
            override fun onBillingServiceDisconnected() {
                state = BillingClient.ConnectionState.DISCONNECTED
            }
        })
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Non-OK codes (for example a cancelled flow) and a null list are ignored.
        if (result.responseCode == BillingResponseCode.OK && purchases != null) {
            BillingManager.processUpdatedPurchases(purchases, true)
        }
    }

    /**
     * Acknowledge a purchase.
     *
     * @param purchaseToken Token referencing a purchase.
     */
    suspend fun acknowledgePurchase(purchaseToken: String, productId: String?) {
        // The await comes before the product check, so a failed connection throws
        // BillingResultException even for a consumable id.
        val client = scope.await()
        // A null productId is not in the list and so is allowed. For example, "donation_500"
        // throws, while "pro" goes on to acknowledge.
        if (ProductIds.consumableProductIds.contains(productId)) {
            throw AssertionError("Tried to acknowledge a consumable product: $productId")
        }
        withContext(Dispatchers.Main) {
            // The callback resumes the continuation exactly once, either with Unit or with the
            // exception.
            suspendCoroutine<Unit> { cont ->
                val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()
                client.acknowledgePurchase(params) { result: BillingResult ->
                    if (result.responseCode == BillingResponseCode.OK) {
                        cont.resume(Unit)
                    } else {
                        cont.resumeWithException(BillingResultException(result, "acknowledgePurchase"))
                    }
                }
            }
        }
    }

    /**
     * Consume a purchase.
     *
     * @param purchaseToken Token of the purchase
     */
    suspend fun consumePurchase(purchaseToken: String, productId: String?): String {
        val client = scope.await()
        // This is the opposite rule from acknowledgePurchase. A null productId throws here, and
        // only the three donation ids pass.
        if (!ProductIds.consumableProductIds.contains(productId)) {
            throw AssertionError("Tried to consume a non-consumable product: $productId")
        }
        return withContext(Dispatchers.Main) {
            suspendCoroutine<String> { cont ->
                val params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build()
                client.consumeAsync(params) { result: BillingResult, token: String ->
                    if (result.responseCode == BillingResponseCode.OK) {
                        // Returns the purchase token that the library hands back in the callback.
                        cont.resume(token)
                    } else {
                        cont.resumeWithException(BillingResultException(result, "consumeAsync"))
                    }
                }
            }
        }
    }

    /**
     * Query product purchase state.
     *
     * @param productType The type of product to query the purchases for. For in-app products
     * use [BillingClient.ProductType.INAPP] and for subscriptions use
     * [BillingClient.ProductType.SUBS].
     *
     */
    suspend fun queryPurchaseHistory(productType: String): List<PurchaseHistoryRecord> {
        val client = scope.await()
        return withContext(Dispatchers.Main) {
            suspendCoroutine<List<PurchaseHistoryRecord>> { cont ->
                val params = QueryPurchaseHistoryParams.newBuilder()
                        .setProductType(productType)
                        .build()
                client.queryPurchaseHistoryAsync(params) { result: BillingResult, records ->
                    if (result.responseCode == BillingResponseCode.OK) {
                        // A null record list on success becomes an empty list.
                        cont.resume(records.orEmpty())
                    } else {
                        cont.resumeWithException(BillingResultException(result, "queryPurchaseHistoryAsync"))
                    }
                }
            }
        }
    }

    /**
     * Launch a Google Billing flow.
     * @param activity
     * @param productDetails [ProductDetails] for a given product returned by querying the product details
     */
    suspend fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, offerToken: String) {
        val client = scope.await()
        // Exactly one product is bought per flow, and offerToken picks which of its offers is
        // used.
        val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
        )

        val builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
        val billingFlowParams = builder.build()

        withContext(Dispatchers.Main) {
            // The BillingResult returned here is not checked. The outcome of the purchase arrives
            // later at onPurchasesUpdated.
            client.launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * Querying product details from Google Play Services
     * @param productIdList List of product ids to query
     * @param productType use product type from BillingClient, e.g. INAPP or SUBS
     */
    suspend fun queryProductDetails(productIdList: List<String>, productType: String): List<ProductDetails> {
        val client = scope.await()

        val productList = ArrayList<QueryProductDetailsParams.Product>(productIdList.size)
        // Each id gets its own Product entry with the same productType. A list mixing in-app and
        // subscription ids therefore needs two calls.
        for (product in productIdList) {
            val builder = QueryProductDetailsParams.Product.newBuilder()
            builder.setProductId(product)
                    .setProductType(productType)

            productList.add(builder.build())
        }
        val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
        queryProductDetailsParamsBuilder.setProductList(productList)
        val queryProductDetailsParams = queryProductDetailsParamsBuilder.build()

        return withContext(Dispatchers.Main) {
            suspendCoroutine<List<ProductDetails>> { cont ->
                client.queryProductDetailsAsync(queryProductDetailsParams) { result: BillingResult, list ->
                    if (result.responseCode == BillingResponseCode.OK) {
                        // The library's list is passed through as it is.
                        cont.resume(list)
                    } else {
                        cont.resumeWithException(BillingResultException(result, "queryProductDetailsAsync"))
                    }
                }
            }
        }
    }

    /**
     * Query the purchases owned by the user.
     *
     * @param productType The type of product to query the purchases for. For in-app products
     * use [BillingClient.ProductType.INAPP] and for subscriptions use
     * [BillingClient.ProductType.SUBS].
     *
     */
    suspend fun queryPurchases(productType: String): List<Purchase> {
        val client = scope.await()
        return withContext(Dispatchers.Main) {
            suspendCoroutine<List<Purchase>> { cont ->

                val params = QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build()

                client.queryPurchasesAsync(params) { result: BillingResult, purchases ->
                    if (result.responseCode == BillingResponseCode.OK) {
                        // Returns the purchases the library reports for this productType.
                        cont.resume(purchases)
                    } else {
                        cont.resumeWithException(BillingResultException(result, "queryPurchasesAsync"))
                    }
                }
            }
        }
    }

    /**
     * Whether the connected Play Store supports a feature, e.g.
     * [BillingClient.FeatureType.SUBSCRIPTIONS]; the result's response code is OK when it does.
     */
    suspend fun isFeatureSupported(feature: String): BillingResult {
        val client = scope.await()
        return withContext(Dispatchers.Main) {
            // Unlike the other calls, a non-OK result is returned to the caller, not thrown.
            client.isFeatureSupported(feature)
        }
    }
}
