/*
 * Reads and writes a PlaceholderForRegion as a JSON object whose one known key is url, whose value
 * goes through Moshi's LocalizedString adapter. Unknown keys are skipped, and keys may come in any
 * order.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString

class PlaceholderForRegionJsonAdapter(moshi: Moshi) : JsonAdapter<PlaceholderForRegion>() {
	private val options: JsonReader.Options = JsonReader.Options.of("url")
	
	private val urlAdapter: JsonAdapter<LocalizedString> = moshi.adapter(LocalizedString::class.java, emptySet(), "url")
	
	
	override fun fromJson(reader: JsonReader): PlaceholderForRegion {
		reader.beginObject()
		var url: LocalizedString? = null
		
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit null for url fails here with unexpectedNull, while an absent key
					// is caught with missingProperty after the object closes.
					url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return PlaceholderForRegion(
			url = url ?: throw Util.missingProperty("url", "url", reader),
		)
	}
	
	/**
	 * Rejects a null value, so callers that need nulls wrap this adapter with nullSafe().
	 */
	override fun toJson(writer: JsonWriter, value: PlaceholderForRegion?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("url")
		urlAdapter.toJson(writer, value.url)
		writer.endObject()
	}
	
	override fun toString(): String {
		return buildString(42) { append("GeneratedJsonAdapter(").append("PlaceholderForRegion").append(')') }
	}
}
