package app.translations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.localization.LocalizedString
import java.lang.reflect.Type

class TranslationsAdapterFactory : JsonAdapter.Factory {
	override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
		// Only LocalizedString gets this adapter; returning null lets Moshi try the next factory for
		// every other type.
		return if (Types.getRawType(type) == LocalizedString::class.java) TranslationsJsonAdapter() else null
	}

	class TranslationsJsonAdapter : JsonAdapter<LocalizedString>() {
		override fun fromJson(reader: JsonReader): LocalizedString? {
			when (reader.peek()) {
				JsonReader.Token.NULL -> return reader.nextNull()
				// A bare string is treated as the English translation, e.g. "Exit" becomes {"en":
				// "Exit"}.
				JsonReader.Token.STRING -> return LocalizedString(mapOf("en" to reader.nextString()))
				JsonReader.Token.BEGIN_OBJECT -> {
					// readJsonValue consumes the whole object, so the reader is past it even when
					// validation below throws.
					return reader.readJsonValue().let {
						if (it !is Map<*, *>) throw AssertionError("Translations should be an object at ${reader.path}")
						val hasNonStringValue = it.values.any { value -> value !is String }
						if (hasNonStringValue) throw JsonDataException("Found non-string value in object at ${reader.path}")
						// An empty object is rejected so every LocalizedString holds at least one
						// translation.
						if (it.isEmpty()) throw JsonDataException("Missing translations at ${reader.path}")
						// The unchecked cast holds because every value was checked to be a String;
						// keys from a JSON object are strings.
						LocalizedString(it as Map<String, String>)
					}
				}
				else -> throw JsonDataException("Found invalid translations at ${reader.path}, expected string or array")
			}
		}

		/**
		 * Serialization is unsupported; writing a LocalizedString through this adapter always throws.
		 */
		override fun toJson(writer: JsonWriter, value: LocalizedString?) {
			throw AssertionError("Not implemented")
		}
	}
}
