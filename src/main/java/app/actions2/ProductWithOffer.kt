/*
 * Pairs a billing product with its chosen offer, a discount percentage and optional extra discount
 * text.
 */
package app.actions2

import app.localization.LocalizedString
import com.android.billingclient.api.ProductDetails

data class ProductWithOffer(
    val product: ProductDetails,
    val offer: ProductDetails.SubscriptionOfferDetails,
    val discountPct: Int,
    val additionalDiscountText: LocalizedString?,
)
