/*
 * Converts TransitBookingDetails, whose single optional property is a link, to and from a JSON
 * object, skipping unknown keys and handing the link value to Moshi's TransitSimpleLink adapter.
 * fromJson calls the constructor directly when the link key was present. Otherwise it falls back
 * to the reflective default-argument constructor, cached in constructorRef.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TransitBookingDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<TransitBookingDetails>() {

    private val options: JsonReader.Options = JsonReader.Options.of("link")

    private val nullableTransitSimpleLinkAdapter: JsonAdapter<TransitSimpleLink?> = moshi.adapter(
        TransitSimpleLink::class.java, emptySet(),
        "link"
    )

    @Volatile
    private var constructorRef: Constructor<TransitBookingDetails>? = null

    override fun toString(): String {
        return buildString(43) { append("GeneratedJsonAdapter(TransitBookingDetails)") }
    }

    override fun fromJson(reader: JsonReader): TransitBookingDetails {
        reader.beginObject()
        var link: TransitSimpleLink? = null
        // -1 means the link key has not been seen; reading it sets -2, which clears bit 0, the
        // only defaulted parameter.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    link = nullableTransitSimpleLinkAdapter.fromJson(reader)
                    mask = -2
                }
            }
        }
        reader.endObject()
        // A present key, even with a null value, takes the direct path. An absent key keeps mask
        // at -1, and bit 0 tells the constructor to apply the default null.
        if (mask == -2) {
            return TransitBookingDetails(link)
        } else {
            val localConstructor = constructorRef ?: TransitBookingDetails::class.java.getDeclaredConstructor(
                TransitSimpleLink::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return localConstructor.newInstance(link, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TransitBookingDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        nullableTransitSimpleLinkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
