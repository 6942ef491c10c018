/*
 * JSON model pairing a required code with optional text.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Notice(
    val code: String,
    val text: String?,
)
