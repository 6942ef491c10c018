package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.app.Activity
import android.os.Bundle

import androidx.preference.Preference

import hu.torsalor.menetrend.R

import java.io.Serializable

class DirectionsPreferenceFragment : BasePreferenceFragment() {

	override fun onResume() {
		super.onResume()
		Analytics.setCurrentScreen(requireActivity(), "settings", "planner")
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_directions, rootKey)
	}

	/**
	 * Every change sets RESULT_OK on the hosting activity before base handling. When getActivity() returns
	 * null, only the base handling runs.
	 */
	override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
		val activity = getActivity()
		activity?.setResult(Activity.RESULT_OK)
		return super.onPreferenceChange(preference, value)
	}
}
