/*
 * Pairs a required url with an optional name, both of the aliased TransitText type, for JSON
 * binding.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import transit.impl.elmebex.model2.entities.TranslatedString as TransitText

@JsonClass(generateAdapter = true)
data class TransitSimpleLink(
        @Json(name = "name") val name: TransitText? = null,
        @Json(name = "url") val url: TransitText) {
}
