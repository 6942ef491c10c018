/*
 * Converts TransitSimpleLink to and from a JSON object with the keys name and url. fromJson
 * collects both into locals, skips any other key, and builds the link only after the whole object
 * has been read.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import transit.impl.elmebex.model2.entities.TranslatedString as TransitText

class TransitSimpleLinkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransitSimpleLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url")

  /**
   * Both delegates are built for the same nullable type. A null from the name delegate is kept as
   * it is.
   */
  val nameAdapter: JsonAdapter<TransitText?> = moshi.adapter(TransitText::class.java, emptySet(),
      "name")

  val urlAdapter: JsonAdapter<TransitText?> = moshi.adapter(TransitText::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): TransitSimpleLink {
    var name: TransitText? = null
    var url: TransitText? = null

    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nameAdapter.fromJson(reader)
        }
        1 -> {
          // url may not be JSON null. An absent url key is reported instead by missingProperty
          // when the link is built.
          url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    return TransitSimpleLink(
        name = name,
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TransitSimpleLink?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * 39 is 21 prefix characters, plus 17 for TransitSimpleLink, plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TransitSimpleLink").append(')') }
}
