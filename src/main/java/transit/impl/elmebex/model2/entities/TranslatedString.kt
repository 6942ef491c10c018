package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import app.routing.DefaultLocale
import java.util.Locale

/**
 * Represents an entity field whose value can be translated in different languages.
 */
@JsonClass(generateAdapter = true)
data class TranslatedString(
    /**
     * A map of language codes to their translated values of the field.
     */
    @Json(name = "translations")
    val translations: Map<String, String>
) {
    /**
     * Returns a translated value.
     *
     * Returns the value for the [locale]'s language code if it is found;
     * otherwise, returns the first available translated value.
     *
     * Returns null if the [translations] is empty.
     *
     * @param locale The [Locale] of the translation to return.
     */
    fun localize(locale: Locale): String? {
        // An exact language match wins even when the stored value is empty; only the bare language
        // code is compared, so country and script are ignored.
        return when {
            translations.containsKey(locale.language) -> translations[locale.language]
            // The emptiness check must come before the fallback, because next() on an empty
            // iterator throws.
            translations.isEmpty() -> null
            else -> translations.values.iterator().next()
        }
    }

    /**
     * The value in the app's language ([DefaultLocale]), as names, links and custom fields are
     * shown; empty when there is no translation at all.
     */
    fun text(): String = localize(DefaultLocale.locale) ?: ""
}
