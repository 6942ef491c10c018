/*
 * Loads one typed, validated configuration, preferring a Base64-encoded copy on disk and falling
 * back to a raw resource bundled with the app. load caches the first successful result under a
 * lock. update replaces both the cache and the file with a server value, or, given "default",
 * removes both so the next load reads the resource. Parsing uses the shared Moshi adapter, and any
 * config that fails isValid is treated as absent.
 */
package config

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import hu.torsalor.menetrend.App
import json.JsonProvider
import validation.Validatable
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import android.util.Base64

class ConfigHolder<T : Validatable>(
        private val type: Class<T>,
        dir: File,
        private val name: String,
        private val defaultResId: Int
) {
    private val file = File(dir, "$name.ejson")

    private val lock = Any()

    /**
     * Null until a load or update succeeds; update can set it back to null, which makes the next
     * load read the sources again.
     */
    private var cached: T? = null

    fun load(): T {
        synchronized(lock) {
            if (cached == null) {
                try {
                    if (file.canRead()) {
                        val encodedText = file.readText()
                        cached = parseConfig(decodeBase64(encodedText))
                    }
                } catch (ex: IOException) {
                    // Only a read or Base64 failure deletes the file. Text that decodes but fails
                    // parsing or validation stays on disk, so the resource is used instead.
                    file.delete()
                }
            }
            if (cached == null) {
                val inputStream = App.getInstance().resources.openRawResource(defaultResId)
                cached = parseConfig(inputStream.bufferedReader().use { it.readText() })
            }
            // This is still null only when the bundled resource itself fails to parse or validate.
            return cached ?: throw RuntimeException("Unable to load default config for $name")
        }
    }

    fun parseConfig(configText: String): T? {
        try {
            val config = JsonProvider.parser.value.adapter(type).fromJson(configText)
            if (config != null && config.isValid()) {
                return config
            }
        } catch (e: JsonDataException) {
        } catch (e: JsonEncodingException) {
        }
        return null
    }

    fun update(encodedText: String?) {
        synchronized(lock) {
            if (encodedText == null) {
                return@synchronized
            } else if (encodedText.equals("default", ignoreCase = true)) {
                file.delete()
                cached = null
            } else {
                try {
                    // The text is written to disk even when parsing gives null. In that case
                    // cached is null, and the next load rereads this file, rejects it and falls
                    // back to the resource.
                    cached = parseConfig(decodeBase64(encodedText))
                    file.writeText(encodedText)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    companion object {
        @Throws(IOException::class)
        fun decodeBase64(encodedText: String): String {
            val contentBytes: ByteArray
            try {
                // Converting IllegalArgumentException into IOException lets both load and update
                // handle bad Base64 in their existing IOException handlers.
                contentBytes = Base64.decode(encodedText, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                throw IOException("Unable to decode base64", e)
            }
            return String(contentBytes, Charset.forName("utf-8"))
        }
    }
}
