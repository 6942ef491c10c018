/*
 * Serializes ScheduleData as a two-key JSON object, "references" and "entry". Parsing accepts the
 * keys in any order, skips unknown ones, and rejects null or absent values for either. Each value
 * is decoded by an adapter fetched from Moshi when this adapter is constructed. Output always puts
 * references before entry.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import transit.impl.elmebex.model2.entities.TransitSchedule
import transit.impl.elmebex.model2.responses.TransitReferences

class ScheduleDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ScheduleData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("references", "entry")

  private val referencesAdapter: JsonAdapter<TransitReferences> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val entryAdapter: JsonAdapter<TransitSchedule> =
      moshi.adapter(TransitSchedule::class.java, emptySet(), "entry")

  override fun fromJson(reader: JsonReader): ScheduleData {
    var references: TransitReferences? = null
    var entry: TransitSchedule? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> references = referencesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("references", "references", reader)
        1 -> entry = entryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("entry", "entry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the required-property checks, so a missing key is
    // reported only after the whole object has been read.
    reader.endObject()
    return ScheduleData(
        references = references ?: throw Util.missingProperty("references", "references", reader),
        entry = entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ScheduleData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("references")
    referencesAdapter.toJson(writer, value_.references)
    writer.name("entry")
    entryAdapter.toJson(writer, value_.entry)
    writer.endObject()
  }

  /**
   * The capacity 34 equals the text length: 21 for the prefix, 12 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String =
      buildString(34) { append("GeneratedJsonAdapter(").append("ScheduleData").append(')') }
}
