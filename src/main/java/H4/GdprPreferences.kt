package H4

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The IAB TCF consent strings ("IABTCF_*" keys) that the consent form stores in the app's default
 * preferences, and the checks that ConsentManager runs on them. Each consent string holds one
 * '0'/'1' character per purpose or vendor, the first character standing for id 1.
 */
class GdprPreferences(context: Context) {
    /**
     * The consent form writes these keys to the default preferences file, so they are read from
     * there too.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    companion object {
        /**
         * Whether the character for [id] is '1'; an id past the end of [consents] counts as not set.
         */
        fun hasVendor(id: Int, consents: String): Boolean =
            consents.length >= id && consents[id - 1] == '1'

        /**
         * [hasVendorConsent] when every purpose in [purposes] has consent in [purposeConsents],
         * else false.
         */
        fun hasPurposeConsents(purposeConsents: String, purposes: List<Int>, hasVendorConsent: Boolean): Boolean {
            for (purpose in purposes) {
                // Ids start at 1, because hasVendor reads character id - 1. An empty purposes list
                // skips the loop, leaving hasVendorConsent alone to decide.
                if (!hasVendor(purpose, purposeConsents)) return false
            }
            // Purpose consents alone are not enough: once every purpose passes, the vendor's own
            // consent decides.
            return hasVendorConsent
        }

        /**
         * Whether each purpose in [purposes] has a legitimate interest the vendor holds, or a
         * consent the vendor holds.
         */
        fun hasLegitimateInterests(
            purposes: List<Int>,
            purposeConsents: String,
            purposeLiConsents: String,
            hasVendorConsent: Boolean,
            hasVendorLiConsent: Boolean
        ): Boolean = purposes.all {
            (hasVendor(it, purposeLiConsents) && hasVendorLiConsent) || (hasVendor(it, purposeConsents) && hasVendorConsent)
        }
    }
}
