package hu.torsalor.menetrend.ui.secondary.settings.fragments

import analytics.Analytics

import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils

class CustomizationPreferenceFragment : BasePreferenceFragment() {
    override fun W0() {
        g0 = true
        Analytics.setCurrentScreen(requireActivity(), "settings", "general")
    }

    /**
     * preferred_map_implementation is passed to the category's G only when
     * shouldUseAlternativeMap() is true. If the preference is absent, nothing changes.
     */
    override fun s1(rootKey: String?) {
        u1(R.xml.preferences_general, rootKey)
        val preferenceManager = B0.g
        val preference: Preference? = preferenceManager.E("preferred_map_implementation")
        if (preference != null) {
            if (!CompatibilityUtils.shouldUseAlternativeMap()) {
                return
            }
            val category: Preference? = preferenceManager.E("pref_category_location_and_maps")
            (category!! as PreferenceCategory).G(preference)
        }
    }
}
