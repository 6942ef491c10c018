/*
 * Reads and writes GenericFileInfo as a JSON object whose two integer fields must both be present
 * and non-null. Unknown names are skipped, and the object is built only after endObject succeeds.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenericFileInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GenericFileInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content_version",
      "size")

  /**
   * Primitive int adapter; one instance serves both fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "contentVersion")

  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(GenericFileInfo)") }

  override fun fromJson(reader: JsonReader): GenericFileInfo {
    reader.beginObject()
    var contentVersion: Int? = null
    var size: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once with unexpectedNull, naming both the Kotlin property
        // and the JSON key.
        0 -> contentVersion =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentVersion",
                "content_version", reader)

        1 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails with missingProperty; contentVersion is checked first, so an
    // object missing both keys reports that one.
    return GenericFileInfo(
      contentVersion = contentVersion ?: throw Util.missingProperty("contentVersion",
          "content_version", reader),
      size = size ?: throw Util.missingProperty("size", "size", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenericFileInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_version")
    intAdapter.toJson(writer, value_.contentVersion)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.endObject()
  }
}
