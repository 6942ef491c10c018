/*
 * Reads and writes RoutePlanData as a JSON object with the keys "references" and "entry". fromJson
 * walks the object's keys, decodes each known one through its own adapter, and checks after the
 * closing brace that both were found. toJson writes the two keys in a fixed order. The options
 * table and both adapters are fields set up once per instance, so repeated calls share them.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import transit.impl.elmebex.model2.entities.TransitTripPlanContainer
import transit.impl.elmebex.model2.responses.TransitReferences

class RoutePlanDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoutePlanData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("references", "entry")

  private val referencesAdapter: JsonAdapter<TransitReferences> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val entryAdapter: JsonAdapter<TransitTripPlanContainer> =
      moshi.adapter(TransitTripPlanContainer::class.java, emptySet(), "entry")

  override fun fromJson(reader: JsonReader): RoutePlanData {
    var references: TransitReferences? = null
    var entry: TransitTripPlanContainer? = null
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
          // skipValue drops the whole value, nested objects and arrays included, so the loop
          // resumes at the next name instead of reading a value as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RoutePlanData(
        references = references ?: throw Util.missingProperty("references", "references", reader),
        entry = entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RoutePlanData?) {
    // Null is rejected outright. A caller that writes an optional value needs the nullSafe wrapper
    // named in the message.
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

  override fun toString(): String =
      buildString(35) { append("GeneratedJsonAdapter(").append("RoutePlanData").append(')') }
}
