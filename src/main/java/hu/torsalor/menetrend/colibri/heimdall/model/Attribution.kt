/*
 * JSON model holding an attribution's optional image, text and HTML strings.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attribution(
    val image: String?,
    val text: String?,
    val html: String?,
)
