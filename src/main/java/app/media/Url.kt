/*
 * Wraps a URL string as a typed value with data-class equality.
 */
package app.media

data class Url(
    val url: String,
)
