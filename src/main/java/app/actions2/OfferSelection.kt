/*
 * Picks the offer for a subscription product by trying campaign codes in priority order against
 * offer tags and falling back to the first offer.
 */
package app.actions2

import com.android.billingclient.api.ProductDetails

fun ProductDetails.selectOffer(campaignCodes: List<String>): ProductDetails.SubscriptionOfferDetails {
    val cachedSubscriptionOffers = subscriptionOfferDetails
    if (cachedSubscriptionOffers.isNullOrEmpty()) {
        throw AssertionError("Subscription product $productId has no offers")
    }

    // The outer loop runs over codes, so code order decides priority: with codes a then b and
    // offers tagged b and a, the offer tagged a wins; with no codes the first offer is returned.
    for (campaignCode in campaignCodes) {
        for (offer in cachedSubscriptionOffers) {
            if (campaignCode in offer.offerTags) {
                return offer
            }
        }
    }

    return cachedSubscriptionOffers.first()
}
