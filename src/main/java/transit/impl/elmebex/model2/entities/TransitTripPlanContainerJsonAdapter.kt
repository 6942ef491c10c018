/*
 * Reads and writes TransitTripPlanContainer, and Moshi can locate this adapter by its name because
 * the model is annotated @JsonClass(generateAdapter = true). fromJson records in the low two bits
 * of mask0 which of its two optional keys appeared. It then calls the constructor directly if both
 * were present, or the cached default-argument constructor otherwise. Parsing of plan and error
 * goes to the adapters Moshi supplies for those types.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransitTripPlanContainerJsonAdapter(moshi: Moshi) : JsonAdapter<TransitTripPlanContainer>() {

    val optionsLong: JsonReader.Options =
        JsonReader.Options.of(
            "plan",
            "error"
        )

    private val planAdapter: JsonAdapter<TransitTripPlan?> = moshi.adapter(
        TransitTripPlan::class.java,
        kotlin.collections.emptySet(),
        "plan"
    )

    private val errorAdapter: JsonAdapter<TransitTripPlanError?> = moshi.adapter(
        TransitTripPlanError::class.java,
        kotlin.collections.emptySet(),
        "error"
    )


    @Volatile
    private var constructorRef: Constructor<TransitTripPlanContainer>? = null
    override fun fromJson(reader: JsonReader): TransitTripPlanContainer {

        reader.beginObject()
        var mask0: Int = -1
        var plan: TransitTripPlan? = null
        var error: TransitTripPlanError? = null
        while (reader.hasNext()) {
            when (reader.selectName(optionsLong)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    plan = planAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were present, even if one was JSON
        // null. For {"error":{"message":"x"}} the mask is -1 and 0xfffffffd = -3, bit 0 stays set,
        // and the reflective path gives plan its default of null.
        return if (mask0 == -4) {
            TransitTripPlanContainer(
                plan = plan,
                error = error
            )
        } else {
            // The parameter types must follow the data class's order of plan then error, then the
            // int mask and the marker. The lookup runs once and is cached.
            val constructor =
                constructorRef ?: TransitTripPlanContainer::class.java.getDeclaredConstructor(
                    TransitTripPlan::class.java,
                    TransitTripPlanError::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            constructor.newInstance(
                plan,
                error,
                mask0,
                null
            )
        }

    }

    /**
     * Both keys are written on every call; whether a null plan or error appears depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: TransitTripPlanContainer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plan")
        planAdapter.toJson(writer, value.plan)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TransitTripPlanContainer)"
}
