package hu.torsalor.menetrend.ui.secondary.rewardedads

import android.os.Looper
import androidx.lifecycle.ViewModelLazy
import app.billing.BillingManager
import app.ui.anim.ActionLambda
import app.ui.anim.RewardedAdsViewModel
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * "Support with ads": each watched ad buys an hour of ad-free time per ad still left in the
 * session, counted from the end of the time already bought; the more time is left, the fewer ads.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedAdsActivityTest {

    /**
     * Fill and the ad-free end are shared state; they are reset so one test's ads and time do not
     * leak into the next.
     */
    @After
    fun noFill() {
        MobileAds.setFillForTests(false)
        BillingManager.adFreeVersionEnd = null
        BillingManager.adFreeVersionEndFlow.value = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The "watch an ad" button: the first press waits for the ad that is loading, the next shows it. */
    private fun watchAd(activity: RewardedAdsActivity, model: ViewModelLazy<RewardedAdsViewModel>) {
        ActionLambda(activity, 0, model).invoke()
        idle()
    }

    @Test
    fun watchedAdsBuyAdFreeTimeAndNoFillBuysNone() {
        // created, not shown: the screen's endless loading animation would keep the looper busy
        val activity = Robolectric.buildActivity(RewardedAdsActivity::class.java).create().get()
        val model = ViewModelLazy(RewardedAdsViewModel::class, { activity.viewModelStore },
            { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras })
        // no ad network: the load fails, the user is told and gets nothing
        watchAd(activity, model)
        // Two presses: the first waits for the load, and the second finds it failed and reports
        // the error.
        watchAd(activity, model)
        assertNotNull(model.value.adError.value)
        assertNull(BillingManager.adFreeVersionEnd)

        MobileAds.setFillForTests(true)
        // Drops the failed load so the next press starts a fresh one with fill on.
        model.value.loadJob = null
        val before = System.currentTimeMillis()
        // The first press loads; the next two each show an ad, buying 8 h and then 8 h more.
        watchAd(activity, model)
        watchAd(activity, model)
        watchAd(activity, model)
        val end = BillingManager.adFreeVersionEnd!!
        // 8 ads left gives 8 h, then 8 h more from that end (16 h left is under three days)
        assertTrue(end - before in 16 * 3_600_000L..16 * 3_600_000L + 60_000L)
        assertEquals(end, BillingManager.prefs.getLong("ad_free_version_end_date", -1))
        // 16 h left is under three days, so the count stays at 8.
        assertEquals(8, model.value.adsLeft.value)

        BillingManager.adFreeVersionEndFlow.value = before + 4 * 86_400_000L
        BillingManager.adFreeVersionEnd = before + 4 * 86_400_000L
        // Recounts from the stored end: 4 days left leaves 4 ads, and 6 days (below) leaves 2.
        model.value.updateAdCount()
        assertEquals(4, model.value.adsLeft.value)
        BillingManager.adFreeVersionEnd = before + 6 * 86_400_000L
        model.value.updateAdCount()
        assertEquals(2, model.value.adsLeft.value)
    }
}
