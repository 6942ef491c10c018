package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.content.Intent

import androidx.preference.Preference

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.settings.RestartActivity
import hu.torsalor.menetrend.ui.secondary.settings.common.RestartPreference

import java.io.Serializable

class AppearancePreferenceFragment : BasePreferenceFragment() {

	private var initialPreferenceValues: HashMap<String, Any?>? = null
	private var restartNeeded = false

	/**
	 * Snapshots the current appearance values. Later changes are compared against this snapshot,
	 * not against the values at creation.
	 */
	override fun W0() {
		g0 = true
		Analytics.setCurrentScreen(requireActivity(), "settings", "appearance")

		val preferences = App.getInstance().prefs.preferences.all
		val preferenceValues = HashMap(preferences)
		// retainAll works on the copy's key view, so only the copy loses non-appearance keys. Keys
		// never stored are simply absent.
		preferenceValues.keys.retainAll(appearancePreferenceKeys)
		initialPreferenceValues = preferenceValues
	}

	override fun D(preference: Preference, value: Serializable) {
		super.D(preference, value)

		val key = preference.K
		if (appearancePreferenceKeys.contains(key)) {
			val editor = App.getInstance().prefs.newEditor()
			// Only String and Boolean values are written; any other type throws RuntimeException.
			when (value) {
				is String -> editor.putString(key, value as String)
				is Boolean -> editor.putBoolean(key, value as Boolean)
				else -> throw RuntimeException("Unhandled preference type: " + value.javaClass.getName())
			}
			editor.commit()

			updateRestartWarning()
		}
	}

	/**
	 * If any appearance value differs from the snapshot, the flag is set and RestartActivity is
	 * started with no transition animation.
	 */
	override fun T0() {
		g0 = true

		updateRestartWarning()

		if (restartNeeded) {
			val activity = requireActivity()
			RestartActivity.restartRequested = true
			val restartIntent = Intent(activity.applicationContext, RestartActivity::class.java)
			activity.startActivity(restartIntent)
			activity.overridePendingTransition(0, 0)
		}
	}

	override fun s1(rootKey: String?) {
		u1(R.xml.preferences_appearance, rootKey)
	}

	private fun updateRestartWarning() {
		val preferences = App.getInstance().prefs.preferences.all
		val preferenceValues = HashMap(preferences)
		preferenceValues.keys.retainAll(appearancePreferenceKeys)
		// Map equality compares keys and values. For example, switching app_theme away and back
		// gives equal maps, so no restart is needed.
		restartNeeded = preferenceValues != initialPreferenceValues
		val restartWarningPref: Preference? = B0.g.E(
			"app_restart_warning")
		(restartWarningPref!! as RestartPreference).y(restartNeeded)
	}

	companion object {
		val appearancePreferenceKeys: List<String> = listOf(
			"app_language",
			"app_theme",
			"font_size",
			"drawer_gravity",
			"translucent_navigation")
	}

}
