/*
 * Starts the purchase flow for one product offer from the donation activity; a
 * BillingResultException is not rethrown but shown as a long toast with its response code and
 * origin.
 */
package app.actions2

import android.widget.Toast
import app.billing.BillingManager
import app.billing.BillingResultException
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity

class BeginPurchaseCoroutine(
    private val activity: DonationActivity,
    private val purchase: ProductWithOffer,
) {
    suspend fun run() {
        try {
            BillingManager.repository.launchBillingFlow(activity, purchase.product, purchase.offer.offerToken)
        } catch (e: BillingResultException) {
            Toast.makeText(activity, activity.getString(2131886968, e.result.responseCode, e.origin), Toast.LENGTH_LONG).show()
        }
    }
}
