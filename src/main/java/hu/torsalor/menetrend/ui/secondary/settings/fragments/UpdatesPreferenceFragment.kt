package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.os.Bundle

import hu.torsalor.menetrend.R

/**
 * Settings page of the timetable package updates: how UpdateManager downloads them
 * (auto_update_method) and whether it notifies of them.
 */
class UpdatesPreferenceFragment : BasePreferenceFragment() {
	override fun onResume() {
		super.onResume()
		// Logged in onResume rather than onCreate, so returning to this page from another screen
		// counts again.
		Analytics.setCurrentScreen(requireActivity(), "settings", "updates")
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_updates, rootKey)
	}
}
