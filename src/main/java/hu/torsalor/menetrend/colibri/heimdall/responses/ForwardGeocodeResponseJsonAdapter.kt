/*
 * Converts ForwardGeocodeResponse to and from JSON. Construction resolves a list adapter for the
 * places field and nullable adapters for attribution and notice. fromJson scans the keys in any
 * order into locals, skipping names it does not know. It builds the response only after the object
 * ends and places has been seen. toJson writes the same three names in a fixed order. The name
 * table order must match the when branch numbers.
 */
package hu.torsalor.menetrend.colibri.heimdall.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.heimdall.model.Attribution
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

class ForwardGeocodeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ForwardGeocodeResponse>() {
    private val options: JsonReader.Options
    /**
     * Decodes the whole places array, handing each element to Moshi's GeoPlace adapter.
     */
    private val listOfGeoPlaceAdapter: JsonAdapter<List<GeoPlace>>
    private val nullableAttributionAdapter: JsonAdapter<Attribution?>
    private val nullableNoticeAdapter: JsonAdapter<Notice?>

    override fun fromJson(reader: JsonReader): ForwardGeocodeResponse {
        // Stays null until a places key is read, which is how a missing key is detected after the
        // loop.
        var places: List<GeoPlace>? = null
        var attribution: Attribution? = null
        var notice: Notice? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null places value is rejected immediately with an error naming
                    // the key.
                    places = listOfGeoPlaceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "places", "places", reader
                    )
                }

                1 -> {
                    attribution = nullableAttributionAdapter.fromJson(reader)
                }

                2 -> {
                    notice = nullableNoticeAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // An empty array yields an empty list and is accepted; only an absent or null places key
        // fails.
        return ForwardGeocodeResponse(
            places ?: throw Util.missingProperty("places", "places", reader),
            attribution,
            notice
        )
    }

    init {
        options = JsonReader.Options.of("places", "attribution", "notice")
        // Builds the type List<GeoPlace> at runtime, because a generic list type cannot be written
        // as a plain class literal.
        val typeParams = Types.newParameterizedType(
            MutableList::class.java,
            GeoPlace::class.java
        )
        listOfGeoPlaceAdapter = moshi.adapter(typeParams, emptySet(), "places")
        nullableAttributionAdapter = moshi.adapter<Attribution?>(
            Attribution::class.java, emptySet(), "attribution"
        )
        nullableNoticeAdapter = moshi.adapter<Notice?>(
            Notice::class.java, emptySet(), "notice"
        )
    }

    override fun toJson(writer: JsonWriter, value: ForwardGeocodeResponse?) {
        // Null values are refused; use nullSafe() if a null response must be written.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("places")
        // The list is written as a JSON array, with each place encoded by the GeoPlace adapter.
        listOfGeoPlaceAdapter.toJson(writer, value.places)
        writer.name("attribution")
        nullableAttributionAdapter.toJson(writer, value.attribution)
        writer.name("notice")
        nullableNoticeAdapter.toJson(writer, value.notice)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ForwardGeocodeResponse)"
    }
}
