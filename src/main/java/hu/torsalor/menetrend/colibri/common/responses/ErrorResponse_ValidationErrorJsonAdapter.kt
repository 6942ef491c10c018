/*
 * Reads and writes ErrorResponse.ValidationError as an object with a required field string and an
 * optional message string. It keeps two string adapters. The non-null one backs field, and a null
 * or absent field throws. The nullable one backs message, which stays null when missing.
 */
package hu.torsalor.menetrend.colibri.common.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class ErrorResponse_ValidationErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse.ValidationError>() {

  private val options: JsonReader.Options = JsonReader.Options.of("field", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "field")

  private val stringAdapter_: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): ErrorResponse.ValidationError {
    var field: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated field key keeps the last value, and unknown keys fall through to the skip
        // branch.
        0 -> field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_", "field",
            reader)
        1 -> message = stringAdapter_.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorResponse.ValidationError(
        field = field ?: throw Util.missingProperty("field_", "field", reader),
        message = message
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ErrorResponse.ValidationError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("field")
    stringAdapter.toJson(writer, value_.field)
    writer.name("message")
    stringAdapter_.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * 51 is the exact length of "GeneratedJsonAdapter(ErrorResponse.ValidationError)".
   */
  public override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("ErrorResponse.ValidationError").append(')')
  }
}
