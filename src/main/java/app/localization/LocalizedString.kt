/*
 * Holds one text in several languages, keyed by language tag, and picks the one that matches the
 * app's language resource.
 */
package app.localization

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

/** Parcelable so that LicensePlate, which carries one, can be parcelled. */
@Parcelize
data class LocalizedString(val translations: Map<String, String>) : Parcelable {
    fun localize(): String = resolve(App.getInstance())

    /**
     * Falls back from the resource's tag to "en" and then to the first stored value; an empty map
     * throws NoSuchElementException.
     */
    fun resolve(context: Context): String {
        val localeLanguage = context.getString(R.string.language_tag)
        return translations[localeLanguage] ?: translations["en"] ?: translations.values.iterator().next()
    }
}
