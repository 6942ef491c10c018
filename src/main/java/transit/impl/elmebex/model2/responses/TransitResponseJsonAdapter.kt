/*
 * Reads and writes a TransitResponse whose payload type T is supplied at runtime as the single
 * entry of types. fromJson collects the six properties into locals and records in mask which keys
 * appeared. When all six are present it calls the primary constructor; otherwise it calls the
 * defaults constructor, found by reflection and cached in constructorRef. toJson writes all six
 * keys in declaration order, reusing one adapter for both Int fields and one for both String
 * fields.
 */
package transit.impl.elmebex.model2.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import transit.TransitData

import java.lang.reflect.Constructor
import java.lang.reflect.Type

class TransitResponseJsonAdapter<T : TransitData>(
    moshi: Moshi, types: Array<Type>
) : JsonAdapter<TransitResponse<T>>() {
    init{
        // types holds the type arguments, so TransitResponse<X> must arrive as [X]; any other
        // count fails with IllegalArgumentException.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " + types.size }
    }

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "version", "status", "code", "text", "currentTime",
            "data"
        )

    private val versionAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        kotlin.collections.emptySet(), "version"
    )

    /**
     * Serves both status and text; a JSON null for either is kept as null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "status")

    private val currentTimeAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        kotlin.collections.emptySet(), "currentTime"
    )

    /**
     * Built from types[0], so the payload is decoded as the concrete type argument rather than as
     * TransitData.
     */
    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], kotlin.collections.emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<TransitResponse<T>>? = null

    override fun fromJson(reader: JsonReader): TransitResponse<T> {
        // Locals start at the class's defaults and are nullable only so the elvis throws below can
        // guard them.
        var version: Int? = 0
        var status: String? = null
        var code: Int? = 0
        var text: String? = null
        var currentTime: Long? = 0L
        var data: T? = null
        // One bit per property; a bit is cleared once its property has been read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for version, code or currentTime throws, while status, text and
                    // data accept null.
                    version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "version", "version",
                        reader
                    )
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    code = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code", "code",
                        reader
                    )
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    text = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    currentTime = currentTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currentTime", "currentTime", reader
                    )
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values and leave mask unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -64 is -1 with its low six bits cleared, so it holds only when every key appeared; for
        // example, an object with just status and data leaves mask = -1 and ~0x2 and ~0x20 = -35,
        // which takes the reflective path.
        if (mask == -64) {
            return TransitResponse<T>(
                version as Int,
                status,
                code as Int,
                text,
                currentTime as Long,
                data
            )
        } else {
            // Missing properties are filled in by the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransitResponse<T>> = this.constructorRef
                ?: TransitResponse::class.java.getDeclaredConstructor(
                    Int::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Long::class.java,
                    TransitData::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it as Constructor<TransitResponse<T>> } as Constructor<TransitResponse<T>>
            // Set bits in mask tell the defaults constructor which arguments to replace, so with
            // -35 version, code and currentTime become 0 and text becomes null; the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                version,
                status,
                code,
                text,
                currentTime,
                data,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitResponse<T>?) {
        // A null response throws; callers that need nulls must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        versionAdapter.toJson(writer, value.version)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("code")
        versionAdapter.toJson(writer, value.code)

        writer.name("text")
        stringAdapter.toJson(writer, value.text)

        writer.name("currentTime")
        currentTimeAdapter.toJson(writer, value.currentTime)

        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TransitResponse" + ')'
    }

}
