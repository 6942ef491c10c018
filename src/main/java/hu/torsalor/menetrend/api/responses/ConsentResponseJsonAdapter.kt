/*
 * Maps any JSON object to an empty ConsentResponse and writes each instance back as {}.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConsentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConsentResponse>() {
  /**
   * An empty option list makes selectName return -1 for every key, so every member is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ConsentResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ConsentResponse {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConsentResponse(
    )
  }

  /**
   * Writes an empty object whatever the instance, since the class has no properties.
   */
  override fun toJson(writer: JsonWriter, value_: ConsentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
