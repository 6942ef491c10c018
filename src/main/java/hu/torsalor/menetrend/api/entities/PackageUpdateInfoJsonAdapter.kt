/*
 * Reads and writes PackageUpdateInfo: three required fields must be present and non-null, while
 * base_file_hash may be absent or null. Reading tracks only base_file_hash in a bit mask. If it
 * appeared, the plain constructor runs; otherwise the default-argument constructor, found by
 * reflection and cached in constructorRef, fills its default. Both paths check the required fields
 * with missingProperty, so an incomplete object never reaches a constructor.
 */
package hu.torsalor.menetrend.api.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PackageUpdateInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PackageUpdateInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url",
      "download_size",
      "transfer_mode",
      "base_file_hash")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "downloadSize")

  /**
   * Separate nullable adapter, so base_file_hash may be JSON null while url may not.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "baseFileHash")

  /**
   * Lazily cached; a race on first use only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PackageUpdateInfo>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(PackageUpdateInfo)") }

  override fun fromJson(reader: JsonReader): PackageUpdateInfo {
    // Only bit 3, for the fourth parameter, is ever cleared, since base_file_hash is the only
    // parameter with a default.
    var mask = -1
    reader.beginObject()
    var url: String? = null
    var downloadSize: Int? = null
    var transferMode: Int? = null
    var baseFileHash: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each required field fails with unexpectedNull on an explicit null, and with
        // missingProperty later only if its key never appears.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        1 -> {
          // download_size
          downloadSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadSize",
              "download_size", reader)
        }
        2 -> transferMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transferMode",
            "transfer_mode", reader)
        3 -> {
          // base_file_hash
          baseFileHash = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff7 is -1 with bit 3 cleared, meaning base_file_hash was present, even as null.
    return if (mask == 0xfffffff7.toInt()) {
      // All parameters match with expected signature
      PackageUpdateInfo(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        downloadSize = downloadSize ?: throw Util.missingProperty("downloadSize",
            "download_size", reader),
        transferMode = transferMode ?: throw Util.missingProperty("transferMode",
            "transfer_mode", reader),
        baseFileHash = baseFileHash
      )
    } else {
      // Reflection fallback taking into account that there might be synthetic parameters (i.e. DefaultConstructorMarker, etc)
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<PackageUpdateInfo> =
          constructorRef ?:
              PackageUpdateInfo::class.java.getDeclaredConstructor(String::class.java,
                  Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                  String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // A mask still at -1 leaves bit 3 set, so baseFileHash gets its default null; the final null
      // fills the marker parameter. The lookup signature lists the four fields, an int mask and
      // the marker type.
      localConstructor.newInstance(
        url ?: throw Util.missingProperty("url", "url", reader),
        downloadSize ?: throw Util.missingProperty("downloadSize", "download_size",
            reader),
        transferMode ?: throw Util.missingProperty("transferMode", "transfer_mode",
            reader),
        baseFileHash,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PackageUpdateInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("download_size")
    intAdapter.toJson(writer, value_.downloadSize)
    writer.name("transfer_mode")
    intAdapter.toJson(writer, value_.transferMode)
    writer.name("base_file_hash")
    // For a null hash, the writer's serializeNulls setting decides whether base_file_hash is
    // emitted.
    nullableStringAdapter.toJson(writer, value_.baseFileHash)
    writer.endObject()
  }
}
