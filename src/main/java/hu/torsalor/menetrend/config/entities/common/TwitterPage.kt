package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A Twitter profile: its id opens the Twitter app, its url the browser. Every field is required; the fields are plain Java fields for the Java callers.
 */
@JsonClass(generateAdapter = true)
data class TwitterPage(
    @Json(name = "id")
    @JvmField
    val id: String,
    @Json(name = "url")
    @JvmField
    val url: String,
)
