/*
 * Parses and writes ErrorResponse objects by looping over the JSON keys, handing each value to a
 * typed adapter, and then calling the constructor directly. No parameter has a default, so no mask
 * or reflective constructor is needed. Only status_code is checked: a null or missing value
 * throws, while absent optional keys leave their fields null. Nested validation errors go through
 * the adapter Moshi supplies for ValidationError.
 */
package hu.torsalor.menetrend.colibri.common.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class ErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("status_code", "error", "message",
      "validation_errors", "debug")

  private val statusCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "statusCode")

  /**
   * Shared by error and message, since both are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val validationErrorAdapter: JsonAdapter<ErrorResponse.ValidationError?> =
      moshi.adapter(ErrorResponse.ValidationError::class.java, emptySet(), "validationErrors")

  /**
   * The key and value types are both Object, so the debug map holds whatever Moshi's untyped
   * reading produces for each entry.
   */
  private val debugAdapter: JsonAdapter<Map<Any, Any>?> = moshi.adapter(Types.newParameterizedType(
      Map::class.java, Any::class.java, Any::class.java), emptySet(), "debug")

  public override fun fromJson(reader: JsonReader): ErrorResponse {
    var statusCode: Int? = null
    var error: String? = null
    var message: String? = null
    var validationErrors: ErrorResponse.ValidationError? = null
    var debug: Map<Any, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws immediately, while a missing key is only caught when the object is
        // built.
        0 -> statusCode = statusCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode",
            "status_code", reader)
        1 -> error = stringAdapter.fromJson(reader)
        2 -> message = stringAdapter.fromJson(reader)
        3 -> validationErrors = validationErrorAdapter.fromJson(reader)
        4 -> debug = debugAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorResponse(
        statusCode = statusCode ?: throw Util.missingProperty("statusCode", "status_code", reader),
        error = error,
        message = message,
        validationErrors = validationErrors,
        debug = debug
    )
  }

  /**
   * Writes all five names on every call and passes null fields through to their adapters.
   */
  public override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status_code")
    statusCodeAdapter.toJson(writer, value_.statusCode)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("validation_errors")
    validationErrorAdapter.toJson(writer, value_.validationErrors)
    writer.name("debug")
    debugAdapter.toJson(writer, value_.debug)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
  }
}
