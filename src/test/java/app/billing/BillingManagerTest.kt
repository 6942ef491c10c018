package app.billing

import android.os.Looper
import billing.StoreBillingClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The level the store's purchases give (restore purchases): unpaid is FREE, the one-time pro
 * purchase AD_FREE, any pro subscription SUBSCRIBER (it wins over pro), the golden one GOLDEN.
 */
@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /**
     * updatePurchases runs on the main dispatcher, whose steps run only while the main looper is
     * idled here; there is no timeout, so a job that never completes hangs the test.
     */
    private fun restore(): ProLevel {
        @Suppress("OPT_IN_USAGE")
        val job = GlobalScope.launch(Dispatchers.Main) { BillingManager.updatePurchases() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return BillingManager.currentProLevel
    }

    @After
    fun unpaid() {
        StoreBillingClient.forgetPurchasesForTests()
        BillingManager.processUpdatedPurchases(emptyList(), false)
    }

    @Test
    fun purchasesGiveTheirLevel() {
        assertEquals(ProLevel.FREE, restore())
        StoreBillingClient.ownForTests("pro")
        assertEquals(ProLevel.AD_FREE, restore())
        // "pro" is still owned; the subscription wins over it.
        StoreBillingClient.ownForTests("pro_yearly_2023")
        assertEquals(ProLevel.SUBSCRIBER, restore())
        assertEquals("pro_yearly_2023", BillingManager.proSku)
        // Golden wins over both purchases already owned.
        StoreBillingClient.ownForTests("pro_golden_yearly_2022")
        assertEquals(ProLevel.GOLDEN_SUBSCRIBER, restore())
    }
}
