/*
 * Hosts the membership and consent onboarding step as a Compose screen backed by
 * MembershipViewModel. The view model's state feeds OnboardingScreenContent, and the button
 * callbacks come back into this fragment. There they log analytics and then start a purchase,
 * request ads consent, open a FAQ link or record a postponement. The fragment returns to the
 * onboarding activity's first screen once the user has the ad-free tier, checked both on the view
 * model's close event and on each resume.
 */
package app.consent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.billing.BillingManager
import app.billing.ProLevel
import app.error.ConsentManager
import links.LinkOpener
import ui.compose.ComposeViewBinding
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.onboarding.OnboardingActivity
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MembershipFragment : Fragment() {

    /**
     * Kept so the click handlers, which run outside onCreateView, can reach the same view model
     * instance.
     */
    var viewModel: MembershipViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = ComposeViewBinding.inflate(inflater, container)
        // The viewModels() delegate scopes the model to this fragment, so it survives
        // configuration changes while the fragment stays.
        val model: MembershipViewModel by viewModels()
        viewModel = model

        (view.composeView as ComposeView).apply {
            setContent {
                // collectAsState(true) makes the first composition show the ads consent flow until
                // adsConsentFlow emits its own value.
                OnboardingScreenContent(
                    adsConsentFlow = model.adsConsentFlow.collectAsState(true).value,
                    showPurchaseOption = model.showPurchaseOption.value,
                    purchaseButtonBelow = model.purchaseButtonBelow.value,
                    showFaq = model.showFaq.value,
                    uiState = model.error.value,
                    onPurchaseClick = ::handleContinueWithPurchaseClick,
                    onAdsClick = ::handleContinueWithAdsClick,
                    onFaqClick = ::handleNonPersonalizedFaqClick,
                    onPostponeClick = ::handlePostponeClick,
                )
            }
        }

        // A close event alone does not close the screen; the ad-free tier must also be active at
        // that moment.
        model.closeEvent.observe(viewLifecycleOwner, { if (BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE)) closeIfAdFree() })

        return view.root as ComposeView
    }

    /**
     * Covers returning from DonationActivity after a purchase, when no close event may have fired.
     */
    override fun onResume() {
        super.onResume()
        if (BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE)) closeIfAdFree()
    }

    /**
     * Outside an OnboardingActivity the safe cast yields null and nothing happens. No tier check
     * is made here, so callers decide when to close.
     */
    fun closeIfAdFree() {
        (activity as? OnboardingActivity)?.showFirstScreen()
    }

    private fun handleContinueWithPurchaseClick() {
        // The isAdded checks guard requireActivity, which throws when the fragment is detached.
        if (isAdded) {
            Analytics.onButtonClick("membership_purchase")
            startActivity(Intent(requireActivity(), DonationActivity::class.java).putExtra("opened_from_onboarding", true))
        }
    }

    private fun handleContinueWithAdsClick(retry: Boolean) {
        if (isAdded) {
            if (retry) Analytics.onButtonClick("membership_ads_retry") else Analytics.onButtonClick("membership_ads")

            val model = viewModel
            if (model != null) {
                val activity = requireActivity()
                // Loading is set before the coroutine starts, so the buttons show their pulsing
                // dots at once. The launch uses the view model's scope, so the request is tied to
                // the view model and not to the fragment's view.
                model.setLoading(true)

                model.viewModelScope.launch(Dispatchers.Main) {
                    model.requestConsent(activity)
                }
            }
        }
    }

    private fun handleNonPersonalizedFaqClick() {
        if (isAdded) {
            Analytics.onButtonClick("membership_non_personalized_faq")
            // Only the English language code picks the English FAQ page; every other language gets
            // the Hungarian one.
            if (getString(R.string.langCode) == "en") {
                LinkOpener.open(requireActivity(), Uri.parse("https://app-site.example/go/ump-consent-faq-en"))
            } else {
                LinkOpener.open(requireActivity(), Uri.parse("https://app-site.example/go/ump-consent-faq-hu"))
            }
        }
    }

    private fun handlePostponeClick() {
        if (isAdded) {
            Analytics.onButtonClick("membership_postpone")
            ConsentManager.consentPostponed = true

            // Clears the stored consent-finished markers, stamps the postponement time and bumps
            // the counter. The count defaults to 0, so the first postponement stores 1.
            App.instance.userPrefs.newEditor().remove("ump_consent_finished_date").remove("ump_consent_finished_app_version").apply()
            App.instance.userPrefs.putLong(System.currentTimeMillis(), "ump_consent_postponed_date")
            App.instance.userPrefs.putInt(App.instance.userPrefs.preferences.getInt("ump_consent_postponed_count", 0) + 1, "ump_consent_postponed_count")

            // Returns to the first screen without checking the ad-free tier.
            closeIfAdFree()
        }
    }
}
