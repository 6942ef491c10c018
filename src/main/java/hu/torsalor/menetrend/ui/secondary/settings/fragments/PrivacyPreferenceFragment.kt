package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.os.Bundle

import hu.torsalor.menetrend.R

/**
 * Settings page of the privacy information and the ad settings, which open onboarding's ad choice
 * again (OnboardingActivity's change_ad_settings extra, given by preferences_privacy).
 */
class PrivacyPreferenceFragment : BasePreferenceFragment() {
	override fun onResume() {
		super.onResume()
		// Logged on every resume, so coming back to this page from onboarding's ad choice counts
		// as a new view.
		Analytics.setCurrentScreen(requireActivity(), "settings", "privacy")
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_privacy, rootKey)
	}
}
