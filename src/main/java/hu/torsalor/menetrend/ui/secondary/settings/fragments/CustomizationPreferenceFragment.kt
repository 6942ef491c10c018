/*
 * Shows the general settings from R.xml.preferences_general and reports the screen as "general" to
 * analytics on each resume. When CompatibilityUtils.shouldUseAlternativeMap() is true, it hides
 * the choice of map implementation.
 */
package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils

class CustomizationPreferenceFragment : BasePreferenceFragment() {
    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(requireActivity(), "settings", "general")
    }

    /**
     * preferred_map_implementation is removed from its category only when
     * shouldUseAlternativeMap() is true. If the preference is absent, nothing changes.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_general, rootKey)
        val preferenceManager = preferenceScreen
        // findPreference searches nested groups, so it finds the preference inside its category.
        val preference: Preference? = preferenceManager.findPreference("preferred_map_implementation")
        if (preference != null) {
            if (!CompatibilityUtils.shouldUseAlternativeMap()) {
                return
            }
            // Removal must go through the category, since removePreference only acts on direct
            // children. The category must exist and be a PreferenceCategory, or this throws.
            val category: Preference? = preferenceManager.findPreference("pref_category_location_and_maps")
            (category!! as PreferenceCategory).removePreference(preference)
        }
    }
}
