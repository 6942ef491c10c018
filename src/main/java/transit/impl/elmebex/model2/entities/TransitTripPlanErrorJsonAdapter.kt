/*
 * Converts TransitTripPlanError to and from JSON with the optional keys message and missing; Moshi
 * can find this adapter by name because the model carries @JsonClass(generateAdapter = true). Each
 * key read clears its bit in mask0 (bit 0 for message, bit 1 for missing), even when the value is
 * null. The final mask selects either a direct constructor call or a cached reflective call that
 * lets absent fields take their null defaults.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitTripPlanErrorJsonAdapter (moshi: Moshi) : JsonAdapter<TransitTripPlanError>() {


    val optionsLong: JsonReader.Options =
        JsonReader.Options.of(
            "message",
            "missing"
        )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        kotlin.collections.emptySet(),
        "message"
    )
    /**
     * The element type is plain String. Moshi's String adapter accepts JSON null, so a list such
     * as ["a", null] comes back with a null entry, matching List<String?>.
     */
    private val listStringAdapter: JsonAdapter<List<String?>?> = moshi.adapter<List<String?>?>(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        kotlin.collections.emptySet(),
        "missing"
    )

    @Volatile
    private var constructorRef: Constructor<TransitTripPlanError>? = null

    override fun fromJson(reader: JsonReader): TransitTripPlanError {

        reader.beginObject()

        var mask0: Int = -1
        var missing: List<String?>? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(optionsLong)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    missing = listStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }

        reader.endObject()

        // -4 means both keys appeared. Example: {"message":"no route"} yields mask0 = -1 and
        // 0xfffffffe = -2, so bit 1 stays set and the reflective constructor leaves missing at its
        // default of null.
        return if (mask0 == -4) {
            TransitTripPlanError(
                message = message,
                missing = missing,
            )
        } else {
            // The parameter types must follow the data class's order of message then missing, then
            // the int mask and the marker. The lookup happens once and is cached in
            // constructorRef.
            val constructor =
                constructorRef ?: TransitTripPlanError::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructor.newInstance(
                message,
                missing,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written, message first, and a null value is rejected before anything is
     * written.
     */
    override fun toJson(writer: JsonWriter, value: TransitTripPlanError?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("missing")
        listStringAdapter.toJson(writer, value.missing)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TransitTripPlanError)"

}
