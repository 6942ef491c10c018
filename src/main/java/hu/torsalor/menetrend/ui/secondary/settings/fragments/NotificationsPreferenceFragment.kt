/*
 * Shows the notification settings and reports the screen as "notifications" to analytics on each
 * resume. It removes one of two rows depending on the Android version.
 */
package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.os.Bundle
import androidx.preference.Preference

import hu.torsalor.menetrend.R

class NotificationsPreferenceFragment : BasePreferenceFragment() {
	override fun onResume() {
		super.onResume()
		Analytics.setCurrentScreen(requireActivity(), "settings", "notifications")
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences_notifications, rootKey)

		// findPreference also searches nested groups, but removePreference acts only on the
		// screen's direct children, so both keys must sit at the top level of the XML.
		val preferenceManager = preferenceScreen

		// From API 26 on, default_group is removed; before that, notification_preferences_link
		// is. The chosen key must exist, or !! throws.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			val groupCategory: Preference? = preferenceManager.findPreference("default_group")
			preferenceManager.removePreference(groupCategory!!)
		} else {
			val linkCategory: Preference? = preferenceManager.findPreference("notification_preferences_link")
			preferenceManager.removePreference(linkCategory!!)
		}
	}
}
