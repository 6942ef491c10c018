package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.app.Activity

import androidx.preference.Preference

import hu.torsalor.menetrend.R

import java.io.Serializable

class DirectionsPreferenceFragment : BasePreferenceFragment() {

	override fun W0() {
		g0 = true
		Analytics.setCurrentScreen(requireActivity(), "settings", "planner")
	}

	override fun s1(rootKey: String?) {
		u1(R.xml.preferences_directions, rootKey)
	}

	/**
	 * Every change sets RESULT_OK on the hosting activity before base handling. When getActivity() returns
	 * null, only the base handling runs.
	 */
	override fun D(preference: Preference, value: Serializable) {
		val activity = getActivity()
		activity?.setResult(Activity.RESULT_OK)
		super.D(preference, value)
	}
}
