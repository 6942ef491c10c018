/*
 * Converts ArrivalsAndDeparturesData to and from a JSON object keyed "references" and "entry".
 * Reading matches each key against a fixed options table and hands its value to that property's
 * adapter. The object is built only after the closing brace has been consumed. Writing always
 * emits references first and then entry, whatever order the input used. Both property adapters are
 * resolved once from the Moshi instance at construction and reused on every call.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import transit.impl.elmebex.model2.entities.TransitArrivalsAndDepartures
import transit.impl.elmebex.model2.responses.TransitReferences

class ArrivalsAndDeparturesDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArrivalsAndDeparturesData>() {
  /**
   * Index 0 is "references" and index 1 is "entry"; the when branches in fromJson rely on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("references", "entry")

  private val referencesAdapter: JsonAdapter<TransitReferences> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  private val entryAdapter: JsonAdapter<TransitArrivalsAndDepartures> =
      moshi.adapter(TransitArrivalsAndDepartures::class.java, emptySet(), "entry")

  override fun fromJson(reader: JsonReader): ArrivalsAndDeparturesData {
    var references: TransitReferences? = null
    var entry: TransitArrivalsAndDepartures? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but null fails here at once. A key that appears twice keeps its
        // last value.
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
    reader.endObject()
    // A key missing from the input leaves its local variable null, so construction fails with a
    // missing-property error that names it.
    return ArrivalsAndDeparturesData(
        references = references ?: throw Util.missingProperty("references", "references", reader),
        entry = entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ArrivalsAndDeparturesData?) {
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
      buildString(47) { append("GeneratedJsonAdapter(").append("ArrivalsAndDeparturesData").append(')') }
}
