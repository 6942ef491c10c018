package hu.torsalor.menetrend.config.entities.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads TwitterPage as the neighbouring generated adapters do: unknown names are skipped and a missing
 * field fails the whole read.
 */
@Suppress("UNUSED_PARAMETER")
class TwitterPageJsonAdapter(moshi: Moshi) : JsonAdapter<TwitterPage>() {
  /**
   * selectName gives 0 for "id", 1 for "url" and -1 otherwise. The moshi parameter is not needed,
   * since both fields are plain strings.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url")

  override fun toString(): String = "GeneratedJsonAdapter(TwitterPage)"

  override fun fromJson(reader: JsonReader): TwitterPage {
    var id: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // nextString also accepts a JSON number and returns its text. A JSON null throws.
        0 -> id = reader.nextString()
        1 -> url = reader.nextString()
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value. When both keys are missing, "id" is reported.
    return TwitterPage(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TwitterPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    writer.value(value_.id)
    writer.name("url")
    writer.value(value_.url)
    writer.endObject()
  }
}
