/*
 * Converts VehiclePositionsData to and from a JSON object keyed "references" and "list". The list
 * is handled by a parameterized List adapter, so each array element is decoded as a
 * TransitVehicle. Keys may arrive in any order and unknown keys are skipped. Both values must be
 * present and non-null. Writing emits references, then list.
 */
package transit.impl.elmebex.model2.responses.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import transit.impl.elmebex.model2.entities.TransitVehicle
import transit.impl.elmebex.model2.responses.TransitReferences

class VehiclePositionsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehiclePositionsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("references", "list")

  private val referencesAdapter: JsonAdapter<TransitReferences> =
      moshi.adapter(TransitReferences::class.java, emptySet(), "references")

  /**
   * newParameterizedType keeps the element type, so Moshi resolves a list adapter that decodes
   * each array item as a TransitVehicle.
   */
  private val listAdapter: JsonAdapter<List<TransitVehicle>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TransitVehicle::class.java), emptySet(), "list")

  override fun fromJson(reader: JsonReader): VehiclePositionsData {
    var references: TransitReferences? = null
    var list: List<TransitVehicle>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> references = referencesAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("references", "references", reader)
        // An empty array yields an empty list and is accepted. Only a JSON null or an absent key
        // fails.
        1 -> list = listAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("list", "list", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VehiclePositionsData(
        references = references ?: throw Util.missingProperty("references", "references", reader),
        list = list ?: throw Util.missingProperty("list", "list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VehiclePositionsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("references")
    referencesAdapter.toJson(writer, value_.references)
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  /**
   * The capacity 42 is the text length: 21 for the prefix, 20 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String =
      buildString(42) { append("GeneratedJsonAdapter(").append("VehiclePositionsData").append(')') }
}
