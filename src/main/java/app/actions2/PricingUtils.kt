/*
 * Reads prices from billing offers and turns a formatted price string into display text, tidying
 * Hungarian forint formats and adding a per-period label.
 */
package app.actions2

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.android.billingclient.api.ProductDetails
import hu.torsalor.menetrend.R

/**
 * Yields 0 when the phase list is empty; use hasPricingPhases to tell that case apart.
 */
val ProductDetails.SubscriptionOfferDetails.firstPhasePrice: Long
    get() = pricingPhases.pricingPhaseList.firstOrNull()?.priceAmountMicros ?: 0L

val ProductDetails.SubscriptionOfferDetails.hasPricingPhases: Boolean
    get() = pricingPhases.pricingPhaseList.isNotEmpty()

fun formatPrice(
    context: Context,
    priceCurrency: String,
    period: String?,
): String {
    var priceCurrency = priceCurrency

    // replace removes every occurrence of .00 in the string, not just the trailing one.
    if (priceCurrency.startsWith("HUF") && priceCurrency.endsWith(".00")) {
        priceCurrency = priceCurrency.replace(".00", "")
    }

    if (ConfigurationCompat.getLocales(context.resources.configuration)[0]!!.language == "hu") {
//        Remove ",00 Ft" from price if present
        if (priceCurrency.endsWith(",00\u00A0Ft")) {
            priceCurrency = priceCurrency.replace(",00\u00A0Ft", " Ft")
        }
//        Replace thousand separators if present
        if (Regex("^HUF.*[0-9]+,[0-9]+.*$").matches(priceCurrency)) {
            priceCurrency = priceCurrency.replace(",", " ")
        }
//        Move currency to the end if present
        if (priceCurrency.startsWith("HUF\u00A0")) {
            priceCurrency = priceCurrency.replace(regex = Regex("^HUF\u00A0"), replacement = "") + " Ft"
        }
    }

    // The period is an ISO 8601 duration; only P1M, P3M and P1Y get a label, and any other value
    // or null returns the bare price.
    if (period != null) {
        val res = context.resources
        priceCurrency = when (period) {
            "P1M" -> res.getString(R.string.paywall_per_monthly, priceCurrency)
            "P3M" -> res.getString(R.string.paywall_per_quarterly, priceCurrency)
            "P1Y" -> res.getString(R.string.paywall_per_yearly, priceCurrency)
            else -> priceCurrency
        }
    }

    return priceCurrency
}
