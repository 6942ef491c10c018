package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An Instagram profile: its name opens the Instagram app, its url the browser. Every field is required; the fields are plain Java fields for the Java callers.
 */
@JsonClass(generateAdapter = true)
data class InstagramPage(
    @Json(name = "name")
    @JvmField
    val name: String,
    @Json(name = "url")
    @JvmField
    val url: String,
)
