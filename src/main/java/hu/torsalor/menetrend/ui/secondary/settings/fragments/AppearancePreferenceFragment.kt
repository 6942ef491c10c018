/*
 * Shows the appearance settings and decides whether leaving the screen needs an app restart.
 * onResume snapshots the current values of the five appearance keys. Each change to one of those
 * keys is written to the app's preferences and compared with the snapshot, which toggles the
 * restart warning row. onPause repeats the comparison and, if any value differs, starts
 * RestartActivity with no transition animation.
 */
package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.content.Intent
import android.os.Bundle

import androidx.preference.Preference

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.ui.secondary.settings.RestartActivity
import hu.torsalor.menetrend.ui.secondary.settings.common.RestartPreference

import java.io.Serializable

class AppearancePreferenceFragment : BasePreferenceFragment() {

	/**
	 * Holds only the appearance keys, as they were on the last resume. It stays null until
	 * onResume has run.
	 */
	private var initialPreferenceValues: HashMap<String, Any?>? = null
	private var restartNeeded = false

	override fun onResume() {
		super.onResume()
		Analytics.setCurrentScreen(requireActivity(), "settings", "appearance")

		val preferences = App.getInstance().prefs.preferences.all
		// Copied because the map returned by SharedPreferences.getAll must not be modified. Keys
		// that were never stored stay absent from the snapshot.
		val preferenceValues = HashMap(preferences)
		preferenceValues.keys.retainAll(appearancePreferenceKeys)
		initialPreferenceValues = preferenceValues
	}

	override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
		super.onPreferenceChange(preference, value)

		val key = preference.key
		if (appearancePreferenceKeys.contains(key)) {
			val editor = App.getInstance().prefs.newEditor()
			// Only String and Boolean values are accepted; any other type, such as a string set,
			// throws.
			when (value) {
				is String -> editor.putString(key, value as String)
				is Boolean -> editor.putBoolean(key, value as Boolean)
				else -> throw RuntimeException("Unhandled preference type: " + value.javaClass.getName())
			}
			// Writes synchronously before updateRestartWarning reads all values.
			editor.commit()

			updateRestartWarning()
		}
		// Returning true lets the preference library store the accepted value as well.
		return true
	}

	override fun onPause() {
		super.onPause()

		updateRestartWarning()

		// Example: app_theme changed from light to dark and back again gives maps equal to the
		// snapshot, so no restart happens.
		if (restartNeeded) {
			val activity = requireActivity()
			RestartActivity.restartRequested = true
			val restartIntent = Intent(activity.applicationContext, RestartActivity::class.java)
			activity.startActivity(restartIntent)
			activity.overridePendingTransition(0, 0)
		}
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_appearance, rootKey)
	}

	private fun updateRestartWarning() {
		val preferences = App.getInstance().prefs.preferences.all
		val preferenceValues = HashMap(preferences)
		preferenceValues.keys.retainAll(appearancePreferenceKeys)
		// Map equality compares every entry, so a key present in only one of the maps also counts
		// as a change.
		restartNeeded = preferenceValues != initialPreferenceValues
		// The screen must contain app_restart_warning as a RestartPreference; otherwise the !! or
		// the cast throws.
		val restartWarningPref: Preference? = preferenceScreen.findPreference(
			"app_restart_warning")
		(restartWarningPref!! as RestartPreference).isVisible = restartNeeded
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
