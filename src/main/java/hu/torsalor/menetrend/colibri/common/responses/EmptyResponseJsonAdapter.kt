/*
 * Maps any JSON object to a new EmptyResponse, whatever its members, and writes an EmptyResponse
 * back as an empty object.
 */
package hu.torsalor.menetrend.colibri.common.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class EmptyResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmptyResponse>() {

  /**
   * No names are registered, so selectName returns -1 for every key and each member is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  public override fun fromJson(reader: JsonReader): EmptyResponse {
    // The input must still be a JSON object, and any other token fails here.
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
    return EmptyResponse()
  }

  public override fun toJson(writer: JsonWriter, value_: EmptyResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("EmptyResponse").append(')')
  }
}
