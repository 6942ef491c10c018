package hu.torsalor.menetrend.ui.secondary.billing

import hu.torsalor.menetrend.composeRoots
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.actions2.ActionRunner
import app.actions2.ProductWithOffer
import app.billing.BillingManager
import billing.StoreBillingClient
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ownAndRestore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /**
     * Forgets the store's purchases and feeds the billing manager an empty purchase list, so the
     * next test starts as an unpaid user.
     */
    @After
    fun unpaid() {
        StoreBillingClient.forgetPurchasesForTests()
        BillingManager.processUpdatedPurchases(emptyList(), false)
    }

    @Test
    fun unpaidUserIsOfferedTheSubscriptions() {
        val activity = Robolectric.buildActivity(DonationActivity::class.java).setup().get()
        var state: PurchaseState? = null
        // Up to 100 rounds of 50 ms, about 5 s, for the store's products to load.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            state = activity.donationViewModel?.data?.value
            if (state is PurchaseState.Ready) break
            Thread.sleep(50)
        }
        // Throws ClassCastException if the state never became Ready.
        val options = (state as PurchaseState.Ready).options
        assertNull(options.billingException)
        assertFalse(options.grandfathered)
        // Order: monthly, quarterly, yearly, golden. The golden product shows no saving either.
        val offered = listOf(options.monthlyProduct, options.quarterlyProduct, options.yearlyProduct, options.goldenProduct)
        assertEquals(listOf("pro_monthly_2023", "pro_quarterly_2023", "pro_yearly_2023", "pro_golden_yearly_2022"),
            offered.map { it!!.product.productId })
        // 990 a month for a year is 11,880: a quarter (2,490) saves 16 %, a year (8,990) 24 %
        assertEquals(listOf(0, 16, 24, 0), offered.map { (it as ProductWithOffer).discountPct })
    }

    /** Opens the donation screen and waits until its state is [T]. */
    private inline fun <reified T : PurchaseState> open(): DonationActivity {
        // Same wait as above; it fails via the assertion if the state never arrives.
        val activity = Robolectric.buildActivity(DonationActivity::class.java).setup().get()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.donationViewModel?.data?.value is T) break
            Thread.sleep(50)
        }
        assertTrue(activity.donationViewModel?.data?.value is T)
        // One more idle, so the content drawn for the new state is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps the Compose button under [view] whose text is [text]. */
    private fun click(view: View, text: String) {
        // Depth-first search for the first semantics node whose Text contains `text` exactly.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
            else node.children.firstNotNullOfOrNull { find(it) }
        val node = composeRoots(view).firstNotNullOf { find(it.semanticsOwner.rootSemanticsNode) }
        // Runs the node's click action directly instead of a touch; the idle then runs what the
        // action posted.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A subscriber is thanked, and the manage action opens the store's subscriptions page. */
    @Test
    fun subscriberIsThankedAndManagesTheSubscriptionInTheStore() {
        // Marks the product as owned, so the screen opens in the Thanks state.
        ownAndRestore("pro_monthly_2023")
        val activity = open<PurchaseState.Thanks>()
        val root = activity.window.decorView
        assertTrue(texts(root).contains(activity.getString(R.string.donation_thanks)))
        click(root, activity.getString(R.string.manage_subscription))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/account/subscriptions", intent.dataString)
    }

    /** A free user's contact action writes the feedback mail. */
    @Test
    fun contactActionWritesTheFeedbackMail() {
        val activity = open<PurchaseState.Ready>()
        click(activity.window.decorView, activity.getString(R.string.donation_contact))
        // The mail intent carries a selector whose data has the mailto scheme.
        assertEquals("mailto", shadowOf(activity).nextStartedActivity.selector!!.data!!.scheme)
    }

    /** The texts of the Compose content under [view]. */
    private fun texts(view: View): List<String> {
        fun walk(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { walk(it) }
        return composeRoots(view).flatMap { walk(it.semanticsOwner.rootSemanticsNode) }
    }

    /** The premium sheet the donation screen's benefits action opens; its pro part is for AD_FREE and up. */
    private fun premiumSheet(): List<String> {
        val activity = Robolectric.buildActivity(DonationActivity::class.java).setup().get()
        // Runs the benefits action, which shows the sheet under the "benefits" tag.
        ActionRunner(0, activity).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("benefits") as DialogFragment
        assertTrue(sheet.dialog!!.isShowing)
        return texts(sheet.requireView())
    }

    @Test
    fun premiumSheetShowsTheProPartToProUsersOnly() {
        val app = RuntimeEnvironment.getApplication()
        val proPart = app.getString(R.string.drive_pro_extra_content)
        val free = premiumSheet()
        // The message lists the sheet's texts if the check fails.
        assertTrue(free.toString(), free.contains(app.getString(R.string.drive_feature_title)) && proPart !in free)

        // Owning "pro" is enough for a new sheet to show the pro part.
        ownAndRestore("pro")
        assertTrue(premiumSheet().contains(proPart))
    }
}
