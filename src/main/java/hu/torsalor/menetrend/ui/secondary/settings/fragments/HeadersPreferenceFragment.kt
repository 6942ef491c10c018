/*
 * Builds the root settings list from R.xml.preference_headers, with no analytics or handling
 * beyond the base fragment.
 */
package hu.torsalor.menetrend.ui.secondary.settings.fragments

import android.os.Bundle
import hu.torsalor.menetrend.R

/** This fragment shows the headers only.  */
class HeadersPreferenceFragment : BasePreferenceFragment() {
	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preference_headers, rootKey)
	}
}
