package hu.torsalor.menetrend.ui.secondary.settings.fragments

import hu.torsalor.menetrend.R

/** This fragment shows the headers only.  */
class HeadersPreferenceFragment : BasePreferenceFragment() {
	/**
	 * Loads only R.xml.preference_headers; with no W0 override, no analytics screen is set.
	 */
	override fun s1(rootKey: String?) {
		u1(R.xml.preference_headers, rootKey)
	}
}
