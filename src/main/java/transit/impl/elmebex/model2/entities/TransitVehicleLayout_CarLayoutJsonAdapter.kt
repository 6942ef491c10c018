/*
 * Reads and writes TransitVehicleLayout.CarLayout as a JSON object with a required number and an
 * optional doors. fromJson records in a mask whether doors was seen. If it was, the primary
 * constructor is called directly. Otherwise the Kotlin synthetic default-arguments constructor is
 * looked up once by reflection, cached in constructorRef, and called with the mask so that doors
 * takes its declared default.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class TransitVehicleLayout_CarLayoutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitVehicleLayout.CarLayout>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number", "doors")

    /**
     * number uses the primitive Int adapter, and fromJson turns a JSON null for it into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "number")

    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "doors")

    @Volatile
    private var constructorRef: Constructor<TransitVehicleLayout.CarLayout>? = null

    override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(TransitVehicleLayout.CarLayout)")
    }

    override fun fromJson(reader: JsonReader): TransitVehicleLayout.CarLayout {
        // A cleared bit marks an optional property that was read from the JSON
        var mask_: Int = -1
        reader.beginObject()

        var number: Int? = null
        var doors: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
                            "number", reader)
                }
                1 -> {
                    doors = intNullableAdapter.fromJson(reader)
                    // Only doors is optional, so bit 1 is the only bit ever cleared. An explicit
                    // null still clears it.
                    mask_ = mask_ and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // "doors" was present, so no defaults are needed
        if (mask_ == 0xFFFFFFFD.toInt()) {
            return TransitVehicleLayout.CarLayout(
              number = number ?: throw Util.missingProperty("number", "number", reader),
              doors = doors
            )
        } else {
            // The types follow the constructor: primitive int for number and boxed Integer for
            // doors, then the int mask and the marker class.
            val localConstructor = this.constructorRef ?: TransitVehicleLayout.CarLayout::class.java.getDeclaredConstructor(
              Int::class.javaPrimitiveType,
              Int::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: {"number":3} never clears bit 1, so mask_ stays -1 and the synthetic
            // constructor sets doors to null. A missing number throws before this call is made.
            return localConstructor.newInstance(
              number ?: throw Util.missingProperty("number", "number", reader),
              doors,
              mask_,
              null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitVehicleLayout.CarLayout?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        this.intAdapter.toJson(writer, value.number)
        writer.name("doors")
        this.intNullableAdapter.toJson(writer, value.doors)
        writer.endObject()
    }
}
