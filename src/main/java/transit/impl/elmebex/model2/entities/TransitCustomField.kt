/*
 * Holds one custom field: a required name and value as TranslatedString, imported as
 * CustomFieldValue, plus an optional code and externalLink that default to null.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import transit.impl.elmebex.model2.entities.TranslatedString as CustomFieldValue

@JsonClass(generateAdapter = true)
data class TransitCustomField(
  @Json(name = "code") val code: String? = null,
  @Json(name = "name") val name: CustomFieldValue,
  @Json(name = "value") val value: CustomFieldValue,
  @Json(name = "externalLink") val externalLink: CustomFieldValue? = null
)
