/*
 * Converts ReverseGeocodeResponse to and from JSON. init resolves one adapter for each field and a
 * name table. fromJson reads the keys in any order into locals and skips unknown ones. After the
 * closing brace it insists on a place before constructing the response. toJson writes place,
 * attribution and notice in that order. Branch numbers in fromJson must match the positions in the
 * name table.
 */
package hu.torsalor.menetrend.colibri.heimdall.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.heimdall.model.Attribution
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice

class ReverseGeocodeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReverseGeocodeResponse>() {
    /**
     * selectName yields 0 for place, 1 for attribution, 2 for notice, and -1 for any other key.
     */
    private val options: JsonReader.Options
    private val geoPlaceAdapter: JsonAdapter<GeoPlace>
    private val nullableAttributionAdapter: JsonAdapter<Attribution?>
    private val nullableNoticeAdapter: JsonAdapter<Notice?>

    override fun fromJson(reader: JsonReader): ReverseGeocodeResponse {
        // Null until a place key is read; a repeated key replaces the earlier place.
        var place: GeoPlace? = null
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
                    // A place key whose value comes back null is rejected here rather than stored.
                    place = geoPlaceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "place", "place", reader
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
        // Example: {"attribution":null} fails with a missing-property error for place, while
        // {"place":{...}} alone succeeds with attribution and notice null.
        return ReverseGeocodeResponse(
            place ?: throw Util.missingProperty("place", "place", reader),
            attribution,
            notice
        )
    }

    init {
        options = JsonReader.Options.of("place", "attribution", "notice")
        // Unlike the nullable adapters below, this one serves a field that must not be null.
        geoPlaceAdapter = moshi.adapter(GeoPlace::class.java, emptySet(), "place")
        nullableAttributionAdapter = moshi.adapter<Attribution?>(
            Attribution::class.java, emptySet(), "attribution"
        )
        nullableNoticeAdapter = moshi.adapter<Notice?>(
            Notice::class.java, emptySet(), "notice"
        )
    }

    override fun toJson(writer: JsonWriter, value: ReverseGeocodeResponse?) {
        // Writing a null response throws; wrap with nullSafe() to allow it.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("place")
        geoPlaceAdapter.toJson(writer, value.place)
        writer.name("attribution")
        // A null attribution or notice is written as null only if the writer's serializeNulls
        // setting allows it.
        nullableAttributionAdapter.toJson(writer, value.attribution)
        writer.name("notice")
        nullableNoticeAdapter.toJson(writer, value.notice)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReverseGeocodeResponse)"
    }
}
