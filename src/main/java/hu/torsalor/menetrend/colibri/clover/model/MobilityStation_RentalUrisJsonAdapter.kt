/*
 * Reads and writes MobilityStation.RentalUris as JSON. fromJson uses a bitmask to record whether
 * "android" appeared. If it did, the plain constructor is called. Otherwise a constructor that
 * takes the mask is found by reflection once, cached in constructorRef and invoked, so the
 * declared default applies.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobilityStation_RentalUrisJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobilityStation.RentalUris>() {
    /**
     * Volatile makes the cached constructor visible across threads; at worst, two threads racing
     * each look it up once.
     */
    @Volatile
    private var constructorRef: Constructor<MobilityStation.RentalUris>? = null

    private val options = JsonReader.Options.of("android")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "android")

    override fun fromJson(reader: JsonReader): MobilityStation.RentalUris {
        var android: String? = null
        // Bit 0 is cleared once "android" has been read; a set bit means the default value is used.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    android = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }

                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading the key turns -1 into -1 and (1 shl 0).inv(), which is -2. So -2 means "android"
        // was present, and an untouched -1 means it was absent.
        if (mask0 == -2) {
            return MobilityStation.RentalUris(
                android = android
            )
        }
        // Let the synthetic defaults constructor fill in the missing value.
        val localConstructor: Constructor<MobilityStation.RentalUris> = this.constructorRef
            ?: MobilityStation.RentalUris::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is passed unchanged, which is -1 when the key was absent, and the trailing
        // marker argument is null.
        return localConstructor.newInstance(android, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: MobilityStation.RentalUris?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        stringAdapter.toJson(writer, value.android)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MobilityStation.RentalUris)"
    }
}
