/*
 * Reads and writes PackageState.PackageVersion as a JSON object with content_version and size, two
 * integers handled by one Moshi Int adapter. Neither property has a default, so fromJson calls the
 * constructor directly with no mask or reflection. Unknown keys are skipped.
 */
package hu.torsalor.menetrend.api.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackageState_PackageVersionJsonAdapter(moshi: Moshi) :
    JsonAdapter<PackageState.PackageVersion>() {
  private val options: Options = Options.of("content_version", "size")

  /**
   * Non-null Int adapter shared by content_version and size.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "contentVersion")

  override fun fromJson(reader: JsonReader): PackageState.PackageVersion {
    var contentVersion: Int? = null
    var size: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "contentVersion", "content_version", reader)
        // An explicit null for either key throws unexpectedNull, and a missing key throws
        // missingProperty once the object has closed.
        1 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PackageState.PackageVersion(
        contentVersion = contentVersion ?: throw Util.missingProperty("contentVersion",
            "content_version", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PackageState.PackageVersion?) {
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

  /**
   * 49 is the exact length of GeneratedJsonAdapter(PackageState.PackageVersion).
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("PackageState.PackageVersion").append(')') }
}
