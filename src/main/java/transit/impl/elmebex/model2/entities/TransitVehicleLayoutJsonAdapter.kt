/*
 * Reads and writes TransitVehicleLayout as a JSON object with two keys. asset goes to a nullable
 * String adapter, and cars goes to a List adapter that resolves CarLayout elements through Moshi.
 * No mask or reflective constructor is needed because neither property has a default: asset is
 * nullable and cars must appear.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class TransitVehicleLayoutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitVehicleLayout>() {
    private val options: JsonReader.Options = JsonReader.Options.of("asset", "cars")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "asset")

    /**
     * Built from a parameterized List<CarLayout> type, so Moshi picks its collection adapter and
     * applies the CarLayout adapter to each element.
     */
    private val carLayoutListAdapter: JsonAdapter<List<TransitVehicleLayout.CarLayout>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TransitVehicleLayout.CarLayout::class.java), emptySet(), "cars")

    override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(TransitVehicleLayout)")
    }

    override fun fromJson(reader: JsonReader): TransitVehicleLayout {
        reader.beginObject()

        // asset stays null whether its key is absent or its JSON value is null.
        var asset: String? = null
        var cars: List<TransitVehicleLayout.CarLayout>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    asset = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // A JSON null for cars fails at once, while an absent cars key is reported
                    // after the loop.
                    cars = carLayoutListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cars",
                            "cars", reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return TransitVehicleLayout(
          asset = asset,
          cars = cars ?: throw Util.missingProperty("cars", "cars", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TransitVehicleLayout?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("asset")
        this.nullableStringAdapter.toJson(writer, value.asset)
        writer.name("cars")
        this.carLayoutListAdapter.toJson(writer, value.cars)
        writer.endObject()
    }
}
