package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import androidx.preference.Preference

import hu.torsalor.menetrend.R

class NotificationsPreferenceFragment : BasePreferenceFragment() {
	override fun W0() {
		g0 = true
		Analytics.setCurrentScreen(requireActivity(), "settings", "notifications")
	}

	override fun s1(rootKey: String?) {
		u1(R.xml.preferences_notifications, rootKey)

		val preferenceManager = B0.g

		// From API 26 on, default_group is passed to G; before that, notification_preferences_link
		// is. The chosen key must exist, or !! throws.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			val groupCategory: Preference? = preferenceManager.E("default_group")
			preferenceManager.G(groupCategory!!)
		} else {
			val linkCategory: Preference? = preferenceManager.E("notification_preferences_link")
			preferenceManager.G(linkCategory!!)
		}
	}
}
