/*
 * Wraps one string, jsonString, as a typed value with data-class equality.
 */
package app.media

data class JsonString(
    val jsonString: String,
)
