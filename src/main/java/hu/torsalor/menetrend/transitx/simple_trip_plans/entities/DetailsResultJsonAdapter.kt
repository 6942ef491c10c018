package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class DetailsResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DetailsResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "success", "message",
            "currentTime", "result")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "version")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "currentTime")

    private val tripPlanDetailsAdapter: JsonAdapter<TripPlanDetails?> =
            moshi.adapter(TripPlanDetails::class.java,
            emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<DetailsResult>? = null

    override fun fromJson(reader: JsonReader): DetailsResult {
        // These placeholders only matter on the reflective path; when their bit is still set, the
        // constructor uses version 1 and success false instead.
        var version: Int? = 0
        var success: Boolean? = false
        var message: String? = null
        var currentTime = 0L
        var mask0 = -1
        var result: TripPlanDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // version
                    version = intAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    // Version and success reject explicit null, yet the absent case still falls
                    // back to their defaults through the mask.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // success
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // message
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // currentTime
                    currentTime = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("currentTime", "currentTime",
                                    reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // result
                    result = tripPlanDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all cleared, so all five parameters were read; only
        // then is the plain constructor used and the !! casts cannot fail.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DetailsResult(version!!, success!!, message, currentTime,
                    result)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DetailsResult> =
                this.constructorRef ?: DetailsResult::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        String::class.java, Long::class.javaPrimitiveType, TripPlanDetails::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            // Boxed nulls cannot reach primitive parameters here, because version and success
            // start non-null and null JSON throws.
            localConstructor.newInstance(version, success, message, currentTime, result,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DetailsResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("currentTime")
        longAdapter.toJson(writer, value.currentTime)
        writer.name("result")
        // result is written even when null, so output always carries all five keys.
        tripPlanDetailsAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    @Suppress("GeneratedCode")
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DetailsResult").append(')')
    }
}
