package hu.torsalor.menetrend.ui.secondary.billing

import android.os.Looper
import app.actions2.ProductWithOffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import gms.ShadowGoogleApiAvailability

/**
 * The donation screen on a phone with Play services, against the store stand-in (stubs/host/billing):
 * an unpaid user is offered the subscriptions, each with its saving against paying monthly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleApiAvailability::class])
class DonationActivityTest {

    @Test
    fun unpaidUserIsOfferedTheSubscriptions() {
        val activity = Robolectric.buildActivity(DonationActivity::class.java).setup().get()
        var state: PurchaseState? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            state = activity.donationViewModel?.data?.value
            if (state is PurchaseState.Ready) break
            Thread.sleep(50)
        }
        val options = (state as PurchaseState.Ready).options
        assertNull(options.billingException)
        assertFalse(options.grandfathered)
        val offered = listOf(options.monthlyProduct, options.quarterlyProduct, options.yearlyProduct, options.goldenProduct)
        assertEquals(listOf("pro_monthly_2023", "pro_quarterly_2023", "pro_yearly_2023", "pro_golden_yearly_2022"),
            offered.map { it!!.product.productId })
        // 990 a month for a year is 11,880: a quarter (2,490) saves 16 %, a year (8,990) 24 %
        assertEquals(listOf(0, 16, 24, 0), offered.map { (it as ProductWithOffer).discountPct })
    }
}
