/*
 * Converts ServiceAlertsResponse to and from an object whose single required key, items, holds an
 * array of ColibriServiceAlert. fromJson streams the object, hands the array to a list adapter
 * built from the element type, and ignores other keys. It checks for absence only after endObject.
 * toJson writes items alone.
 */
package hu.torsalor.menetrend.colibri.clover.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.clover.model.ColibriServiceAlert

class ServiceAlertsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceAlertsResponse>() {
  /**
   * Only items is matched: selectName returns 0 for it and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfColibriServiceAlertAdapter: JsonAdapter<List<ColibriServiceAlert>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ColibriServiceAlert::class.java),
          emptySet(), "items")

  override fun fromJson(reader: JsonReader): ServiceAlertsResponse {
    reader.beginObject()
    var items: List<ColibriServiceAlert>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A second items key replaces the first list entirely rather than merging with it.
        0 -> items = listOfColibriServiceAlertAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ServiceAlertsResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ServiceAlertsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfColibriServiceAlertAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ServiceAlertsResponse)"
}
