/*
 * Reads and writes ItineraryExtra as JSON, where token is required and co2 may be missing or null.
 * fromJson records in mask0 whether co2 appeared. If it did, fromJson calls the ordinary
 * constructor. If co2 was absent, it calls the constructor Kotlin provides for default arguments,
 * so the declared default applies.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ItineraryExtraJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItineraryExtra>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "co2")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
    private val co2Adapter: JsonAdapter<ItineraryCO2Data?> =
        moshi.adapter(ItineraryCO2Data::class.java, emptySet(), "co2")

    // Cached constructor taking the default-argument mask, resolved on first use
    @Volatile
    private var constructor: Constructor<ItineraryExtra>? = null

    override fun fromJson(reader: JsonReader): ItineraryExtra {
        var token: String? = null
        var co2: ItineraryCO2Data? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("token", "token", reader)
                }
                1 -> {
                    co2 = co2Adapter.fromJson(reader)
                    // Clearing bit 1 marks co2 as given: -1 becomes -3 (every bit except the value
                    // 2), which is what the check below tests.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"token":"a","co2":null} leaves mask0 at -3 and takes this branch with co2
        // null, while {"token":"a"} keeps -1 and goes through reflection.
        return if (mask0 == -3) {
            ItineraryExtra(
                token ?: throw Util.missingProperty("token", "token", reader),
                co2
            )
        } else {
            // Resolved on the first call that needs it. Concurrent first calls may each resolve
            // it, and any stored result works the same.
            val localConstructor: Constructor<ItineraryExtra> = this.constructor ?: ItineraryExtra::class.java.getDeclaredConstructor(String::class.java, ItineraryCO2Data::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructor = it
            }
            // The trailing null fills the marker parameter. The set co2 bit in mask0 makes the
            // constructor use co2's default.
            localConstructor.newInstance(
                token ?: throw Util.missingProperty("token", "token", reader),
                co2,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ItineraryExtra?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("co2")
        co2Adapter.toJson(writer, value.co2)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ItineraryExtra)"
    }
}
