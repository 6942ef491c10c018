/*
 * Reads Translations from JSON as null, a bare string, or an object whose values are all strings,
 * and rejects any other shape; writing is not supported. The factory hands out a new adapter only
 * when the requested raw type is Translations and returns null for all others, so Moshi goes on to
 * other factories.
 */
package translation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class TranslationsAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return TranslationsAdapter().takeIf { Types.getRawType(type) == Translations::class.java }
    }

    class TranslationsAdapter : JsonAdapter<Translations>() {

        override fun fromJson(reader: JsonReader): Translations? {
            return when (reader.peek()) {
                JsonReader.Token.NULL -> {
                    reader.nextNull<Unit>()
                    null
                }
                JsonReader.Token.BEGIN_OBJECT -> {
                    val map = reader.readJsonValue()
                    if (map !is Map<*, *>) {
                        throw AssertionError("Translations should be an object at ${reader.path}")
                    }
                    // The value check runs before the empty check, so {} fails as missing
                    // translations and an object holding a number fails as a non-string value.
                    if (!map.values.all { it is String }) {
                        throw JsonDataException("Found non-string value in object at ${reader.path}")
                    }
                    if (map.isEmpty()) {
                        throw JsonDataException("Missing translations at ${reader.path}")
                    }
                    @Suppress("UNCHECKED_CAST")
                    Translations(translations = map as Map<String, String>)
                }
                // A bare string becomes a single-entry map under "en", so "Hello" gives
                // {en=Hello}.
                JsonReader.Token.STRING -> Translations(mapOf("en" to reader.nextString()))
                else -> throw JsonDataException("Found invalid translations at ${reader.path}, expected string or array")
            }
        }

        override fun toJson(writer: JsonWriter, value: Translations?) {
            throw AssertionError("Not implemented")
        }
    }
}
