package app.billing

import com.android.billingclient.api.BillingResult

/**
 * Turns a [BillingResult] to an [Exception].
 *
 * @param result The BillingResult to turn into an Exception
 * @param origin The method name of the call where Billing returned an error code, i.e. queryPurchasesAsync
 *
 * Also see [BillingClient]'s [ResponseCode][com.android.billingclient.api.BillingClient.ResponseCode]
 */
class BillingResultException(val result: BillingResult, val origin: String)
    : Exception("responseCode: " + result.responseCode +
        ", debug message: " + result.debugMessage +
        ", origin: " + origin) {
}
