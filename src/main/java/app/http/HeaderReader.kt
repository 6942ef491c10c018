/*
 * Builds Headers from strings taken from source until an empty one. Each string's length is
 * subtracted from limit, a budget that starts at 256 KiB and is never reset between calls.
 */
package app.http

import okhttp3.Headers
import okio.BufferedSource

class HeaderReader(
    val source: BufferedSource,
) {
    var limit = HEADER_LIMIT

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = source.e0(limit)
            limit -= line.length

            if (line.isEmpty()) break // An empty line ends the headers.

            // Starting the search at 1 skips a leading colon, so ":a:b" gives name ":a" and value
            // "b".
            val colon = line.indexOf(':', startIndex = 1)
            when {
                colon != -1 -> result.b(line.substring(0, colon), line.substring(colon + 1)
                )
                line[0] == ':' -> result.b("", line.substring(1))
                else -> result.b("", line)
            }
        }
        return result.build()
    }

    companion object {
        private const val HEADER_LIMIT: Long = 256 * 1024
    }
}
