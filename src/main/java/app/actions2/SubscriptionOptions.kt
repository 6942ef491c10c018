/*
 * Holds a billing error or null, a grandfathered flag, and an optional product with offer for each
 * of four plans.
 */
package app.actions2

import app.billing.BillingResultException

data class SubscriptionOptions(
    val billingException: BillingResultException?,
    val grandfathered: Boolean,
    val monthlyProduct: ProductWithOffer?,
    val quarterlyProduct: ProductWithOffer?,
    val yearlyProduct: ProductWithOffer?,
    val goldenProduct: ProductWithOffer?,
)
