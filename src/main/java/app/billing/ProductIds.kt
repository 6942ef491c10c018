/*
 * Lists the product id strings used with Play Billing in three groups: in-app products,
 * subscriptions and consumables. The consumable group is a subset of the in-app ids, and
 * BillingConnectionWrapper uses it to choose between acknowledging and consuming a purchase. The
 * init block checks that no pro or subscription id has slipped into the consumable group.
 */
package app.billing

/**
 * Product ids used with Google Play Billing.
 */
object ProductIds {

    /**
     * Holds both the donation ids, which are consumable, and the pro ids, which are not.
     */
    val inAppProductIds = arrayListOf<String>(
        "pro",
        "donation_500",
        "donation_750",
        "donation_1000",
        "pro_sub_contributor",
    )

    val subscriptionProductIds = arrayListOf<String>(
        "pro_monthly_2023",
        "pro_monthly_2022",
        "pro_monthly_2021",
        "pro_monthly",
        "pro_quarterly_2023",
        "pro_quarterly_2022",
        "pro_quarterly_2021",
        "pro_quarterly",
        "pro_yearly_2023",
        "pro_yearly_2022",
        "pro_yearly_2021",
        "pro_yearly",
        "pro_golden_yearly_2022"
    )

    /**
     * consumePurchase accepts only these ids and acknowledgePurchase rejects them, so adding an id
     * here moves that product from acknowledging to consuming.
     */
    val consumableProductIds = arrayListOf<String>(
        "donation_500",
        "donation_750",
        "donation_1000",
    )

    init {
        // Kotlin's assert evaluates this only when JVM assertions are enabled, and runs the lambda
        // only when the condition is false. The condition names every id in the other lists except
        // the donation ids, so a new non-consumable id must be added here to be checked.
        assert(!consumableProductIds.contains("pro")
                && !consumableProductIds.contains("pro_monthly_2023")
                && !consumableProductIds.contains("pro_monthly_2022")
                && !consumableProductIds.contains("pro_monthly_2021")
                && !consumableProductIds.contains("pro_monthly")
                && !consumableProductIds.contains("pro_quarterly_2023")
                && !consumableProductIds.contains("pro_quarterly_2022")
                && !consumableProductIds.contains("pro_quarterly_2021")
                && !consumableProductIds.contains("pro_quarterly")
                && !consumableProductIds.contains("pro_yearly_2023")
                && !consumableProductIds.contains("pro_yearly_2022")
                && !consumableProductIds.contains("pro_yearly_2021")
                && !consumableProductIds.contains("pro_yearly")
                && !consumableProductIds.contains("pro_golden_yearly_2022")
                && !consumableProductIds.contains("pro_sub_contributor")) {
            throw AssertionError("Invalid CONSUMABLE_PRODUCT_IDS found")
        }
    }
}
