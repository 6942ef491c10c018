/*
 * Reads and writes TransitAlertSearch values as JSON objects with a single alertIds list. It uses
 * no bitmask and no reflection, because the one property has no default. A missing key and an
 * explicit null both fail, each with its own Moshi error. Unknown keys are skipped.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TransitAlertSearchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitAlertSearch>() {
    private val options: JsonReader.Options = JsonReader.Options.of("alertIds")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "alertIds")

    override fun fromJson(reader: JsonReader): TransitAlertSearch {
        // This stays null until the key is read, which lets the end of fromJson detect an absent
        // key.
        var alertIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    alertIds = listOfStringAdapter.fromJson(reader)
                    // This error covers "alertIds": null, while an absent key is reported below as
                    // a missing property.
                    if (alertIds == null) throw Util.unexpectedNull("alertIds", "alertIds", reader)
                }
            }
        }
        reader.endObject()
        // A repeated alertIds key is allowed, and the value read last is the one used.
        return TransitAlertSearch(
            alertIds = alertIds ?: throw Util.missingProperty("alertIds", "alertIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TransitAlertSearch?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alertIds")
        listOfStringAdapter.toJson(writer, value.alertIds)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter").append('(').append("TransitAlertSearch").append(')')
    }
}
