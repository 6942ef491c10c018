package app.util

import java.net.URLEncoder

/**
 * Encodes a value for a URL query, in UTF-8.
 */
object UrlCoder {
    /**
     * Form encoding: a space becomes '+', not %20.
     */
    @JvmStatic
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
