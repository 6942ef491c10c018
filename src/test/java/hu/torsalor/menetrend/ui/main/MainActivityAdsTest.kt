package hu.torsalor.menetrend.ui.main

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.billing.BillingManager
import app.ui3.StopFragment
import app.feed.ids.StopId
import backend.BackendServer
import billing.StoreBillingClient
import com.google.android.gms.ads.MobileAds
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ownAndRestore
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * What MainActivity does about ads and their consent, against the ad network and consent stand-ins:
 * the banner, the consent flow it runs at start, and the offline trial prompt of its stop screen.
 * The user has accepted the terms, finished the consent screen and has the region installed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class MainActivityAdsTest {

    @Before
    fun installRegion() {
        BackendServer.shared()
        val app = App.getInstance()
        val now = System.currentTimeMillis()
        RegionInstallTest.finishOnboarding()
        // installed two days ago: new users get no banner in their first day and a half
        app.prefs.putLong(now - 2 * 86_400_000L, "install_timestamp")
        RegionInstallTest.installRegion("perth")
        app.setCurrentRegionId("perth")
    }

    @After
    fun unpaidAndNoFill() {
        // These are static and outlive a test, so every test starts as a free user with no ad
        // fill.
        MobileAds.setFillForTests(false)
        BillingManager.adFreeVersionEnd = null
        StoreBillingClient.forgetPurchasesForTests()
        // Processing an empty list clears the subscriber state BillingManager derived from earlier
        // purchases.
        BillingManager.processUpdatedPurchases(emptyList(), false)
    }

    /** Lets the main looper and the coroutines it waits for run until [done] or five seconds pass. */
    private fun settle(done: () -> Boolean = { false }) {
        // 50 rounds × 100 ms is the five-second cap.
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            // Idling runs only the main looper; sleeping gives background coroutines time to post
            // their results.
            Thread.sleep(100)
        }
    }

    /** The main banner; an ad fills it only when the network has one. */
    @Test
    fun bannerShowsForAFreeUserAndNotForASubscriber() {
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertEquals(View.VISIBLE, activity.findViewById<ViewGroup>(R.id.banner_container)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner_toggle)!!.visibility)
        // no fill: the ad view stays empty over the banner's own content
        assertEquals(0, activity.bannerAd!!.getAdView().childCount)

        MobileAds.setFillForTests(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adView = activity.bannerAd!!.getAdView()
        // Filling is asynchronous, so wait until the ad view has a child.
        settle { adView.childCount > 0 }
        // The filled ad view must be attached inside the banner container.
        assertEquals(activity.bannerContainer, adView.parent)
        assertEquals(1, adView.childCount)

        // From here on the user is a subscriber; @After undoes this.
        ownAndRestore("pro_monthly_2023")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertEquals(View.GONE, activity.findViewById<ViewGroup>(R.id.banner_container)!!.visibility)
        // A subscriber gets no banner object at all, not just a hidden one.
        assertNull(activity.bannerAd)
    }

    /** Ad-free time earned with rewarded ads hides a free user's banner until it runs out. */
    @Test
    fun earnedAdFreeTimeHidesTheBannerUntilItPasses() {
        // One hour ahead (3,600,000 ms) of ad-free time.
        BillingManager.adFreeVersionEnd = System.currentTimeMillis() + 3_600_000L
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertNull(activity.bannerAd)
        // One millisecond in the past counts as expired.
        BillingManager.adFreeVersionEnd = System.currentTimeMillis() - 1
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertEquals(View.VISIBLE, activity.findViewById<ViewGroup>(R.id.banner_container)!!.visibility)
    }

    /**
     * At start a free user goes through the consent check; outside the GDPR (the consent
     * stand-in says no consent is required) it records the non-EU state and marks it for the sync.
     * A subscriber is not asked.
     */
    @Test
    fun startRecordsTheAdConsentOfAFreeUserOnly() {
        val prefs = App.getInstance().userPrefs
        ownAndRestore("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // A subscriber is never asked, so nothing is written.
        assertNull(prefs.preferences.getString("ads_personalisation_state", null))

        StoreBillingClient.forgetPurchasesForTests()
        // Clearing the stored purchases alone is not enough; BillingManager has to process the
        // empty list to see a free user again.
        BillingManager.processUpdatedPurchases(emptyList(), false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle { prefs.preferences.getString("ads_personalisation_state", null) != null }
        assertEquals("ump-noeu", prefs.preferences.getString("ads_personalisation_state", null))
        // getLong takes the default first, then the key.
        assertTrue(prefs.getLong(0, "ads_accepted_date") > 0)
        assertTrue(prefs.getBoolean("consent_sync_needed", false))
    }

    /**
     * The stop screen's offline trial prompt; activating it leads to the purchase (the
     * donation screen), cancelling only closes it.
     */
    @Test
    fun offlineTrialPromptLeadsToThePurchase() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.switchToView(activity, MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), null), null, false)
        settle()
        val stop = activity.currentFragment as StopFragment

        // Opens the offline trial prompt directly, without needing an offline failure.
        stop.onTrialRetry()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // Cancelling starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        stop.onTrialRetry()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The positive button leads to the purchase screen.
        assertEquals(DonationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
