/*
 * Accepts any JSON object as an empty WelroZoSubscriptionsResponse, skipping every member, and
 * writes each instance as {}.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WelroZoSubscriptionsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WelroZoSubscriptionsResponse>() {
  /**
   * With no names registered, selectName yields -1 for every key, so only the skip branch below
   * runs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("WelroZoSubscriptionsResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): WelroZoSubscriptionsResponse {
    // beginObject and endObject make input that is not an object, such as an array or null, fail
    // instead of being accepted.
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
    return WelroZoSubscriptionsResponse(
    )
  }

  override fun toJson(writer: JsonWriter, value_: WelroZoSubscriptionsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
