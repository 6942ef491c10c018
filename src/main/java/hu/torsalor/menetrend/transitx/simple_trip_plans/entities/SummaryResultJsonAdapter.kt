/*
 * Moshi adapter that maps SummaryResult to and from a JSON object with five named properties.
 * Every property has a default, so fromJson never reports a missing key; it rejects only explicit
 * nulls for version, success and currentTime. A mask of absent properties decides between the
 * primary constructor and a defaults constructor found by reflection and cached in constructorRef.
 * Nested results go through the list adapter, which uses whatever adapter moshi supplies for
 * Summary.
 */
package hu.torsalor.menetrend.transitx.simple_trip_plans.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class SummaryResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SummaryResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "success", "message",
            "currentTime", "results")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "version")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "currentTime")

    /**
     * Built from a parameterized List<Summary> type so that the element type is known and each
     * element is read and written by moshi's Summary adapter.
     */
    private val listOfSummaryAdapter: JsonAdapter<List<Summary>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Summary::class.java),
            emptySet(), "results")

    @Volatile
    private var constructorRef: Constructor<SummaryResult>? = null

    override fun fromJson(reader: JsonReader): SummaryResult {
        // version starts at 0, but an absent key leaves bit 0 set, so the declared default of 1 is
        // used instead of this 0.
        var version: Int? = 0
        var success: Boolean? = false
        var message: String? = null
        var currentTime = 0L
        var mask0 = -1
        var results: List<Summary>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // version
                    version = intAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    // Bit 0 can be cleared here because version, unlike the first property in the
                    // other adapters, has a default.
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
                    // message may be null; an explicit null clears bit 2 and stays null.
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
                    // results
                    results = listOfSummaryAdapter.fromJson(reader)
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
        // 0xffffffe0 has bits 0 to 4 clear, one for each of the five properties. Example: {}
        // leaves mask0 at -1, so the reflective branch yields version 1, success false, message
        // null, currentTime 0 and results null.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SummaryResult(version!!, success!!, message, currentTime,
                    results)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SummaryResult> =
                this.constructorRef ?: SummaryResult::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        String::class.java, Long::class.javaPrimitiveType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            // No missingProperty checks are needed because all five parameters have defaults;
            // placeholder values under set bits are ignored.
            localConstructor.newInstance(version, success, message, currentTime, results,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SummaryResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written on every call, in the same order as options.
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("currentTime")
        longAdapter.toJson(writer, value.currentTime)
        writer.name("results")
        listOfSummaryAdapter.toJson(writer, value.results)
        writer.endObject()
    }

    /**
     * Capacity 35 equals the output length: 21 for the prefix, 13 for "SummaryResult" and 1 for
     * the closing parenthesis.
     */
    @Suppress("GeneratedCode")
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SummaryResult").append(')')
    }
}
