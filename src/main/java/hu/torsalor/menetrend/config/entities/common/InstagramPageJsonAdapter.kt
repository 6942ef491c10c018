package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads InstagramPage as the neighbouring generated adapters do: unknown names are skipped and a missing
 * field fails the whole read.
 */
@Suppress("UNUSED_PARAMETER")
class InstagramPageJsonAdapter(moshi: Moshi) : JsonAdapter<InstagramPage>() {
  /**
   * selectName gives 0 for "name", 1 for "url" and -1 otherwise. The moshi parameter is not
   * needed, since both fields are plain strings.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url")

  override fun toString(): String = "GeneratedJsonAdapter(InstagramPage)"

  override fun fromJson(reader: JsonReader): InstagramPage {
    var name: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // nextString also accepts a JSON number and returns its text. A JSON null throws.
        0 -> name = reader.nextString()
        1 -> url = reader.nextString()
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value. When both keys are missing, "name" is reported.
    return InstagramPage(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InstagramPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    writer.value(value_.name)
    writer.name("url")
    writer.value(value_.url)
    writer.endObject()
  }
}
