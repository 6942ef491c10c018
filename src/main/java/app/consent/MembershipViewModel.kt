package app.consent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.billing.BillingManager
import app.billing.ProLevel
import app.error.CodedException
import app.error.ConsentManager
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import androidx.appcompat.app.AppCompatActivity

/**
 * State of the onboarding's ads step (MembershipFragment). Ads consent is asked through the UMP
 * form; the ad-free tier is bought in DonationActivity and only seen here as a change of the
 * billing tier.
 */
class MembershipViewModel : ViewModel() {

    /**
     * True when a consent form was already finished with at least non-personalised ads consent,
     * so the user is back to change it: the screen then shows the ads variant, whose button
     * reports a retry.
     */
    val adsConsentFlow: Flow<Boolean> = flowOf(ConsentManager.isConsentFormNeeded(true))

    /** Read by the screen as its ready flag: nothing is awaited before the options show. */
    val showPurchaseOption: MutableState<Boolean> = mutableStateOf(true)

    /** Read by the options variant as its postpone flag; only the ads variant offers postponing. */
    val purchaseButtonBelow: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Read by the screen as its processing flag: while set, the buttons are disabled and the ads
     * button shows dots. setLoading sets it for the time of a consent request.
     */
    val showFaq: MutableState<Boolean> = mutableStateOf(false)

    /** The failure of the last consent request, shown in a banner above the buttons. */
    val error: MutableState<CodedException?> = mutableStateOf(null)

    /** Each billing tier the app learns of; the fragment checks it for AD_FREE itself. */
    val closeEvent: LiveData<ProLevel> = BillingManager.proLevelState.asLiveData()

    /**
     * showFaq is the screen's processing flag, so setting it disables the buttons.
     */
    fun setLoading(loading: Boolean) {
        showFaq.value = loading
    }

    /**
     * Shows the UMP consent form; once it is done, the onboarding picks its next step, which is
     * this one again while no ads consent was given. A failure stays on screen as [error].
     */
    suspend fun requestConsent(activity: FragmentActivity) {
        // The error is cleared first, so an earlier failure's banner goes away when the form is
        // shown again.
        error.value = null
        try {
            // An activity that is not an AppCompatActivity makes this cast throw. Only a
            // CodedException is kept as error.
            ConsentManager.showUmpConsentForm(activity as AppCompatActivity)
            (activity as? OnboardingActivity)?.showFirstScreen()
        } catch (e: CodedException) {
            error.value = e
        } finally {
            // This is in finally, so the buttons are enabled again after a failure and after
            // cancellation too.
            setLoading(false)
        }
    }
}
