/*
 * Converts ColibriServiceAlert to and from a JSON object with Moshi. fromJson reads keys in any
 * order, matches each by its index in options, stores it in a nullable local and skips unknown
 * keys. Only after the closing brace does it check the required fields and build the alert. toJson
 * writes all seven keys in a fixed order through the same delegate adapters that reading uses.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ColibriServiceAlertJsonAdapter(moshi: Moshi) : JsonAdapter<ColibriServiceAlert>() {
    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * reordering this list means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "id",
        "summary",
        "description",
        "url",
        "start_time",
        "end_time",
        "affected_routes"
    )
    private val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "summary")
    /**
     * Looked up for the primitive long type, and shared by start_time and end_time.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "startTime")
    private val affectedRoutesAdapter = moshi.adapter<Array<ColibriRouteBadge>>(
        Util.GenericArrayTypeImpl(ColibriRouteBadge::class.java),
        emptySet(),
        "affectedRoutes"
    )

    override fun fromJson(reader: JsonReader): ColibriServiceAlert {
        var id: String? = null
        var summary: String? = null
        var description: String? = null
        var url: String? = null
        var startTime: Long? = null
        var endTime: Long? = null
        var affectedRoutes: Array<ColibriRouteBadge>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key present with JSON null fails at once through unexpectedNull for id, the two
            // times and routes, while summary, description and url accept null. A key seen twice
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> summary = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> url = stringAdapter.fromJson(reader)
                4 -> startTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startTime", "start_time", reader)
                5 -> endTime = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("endTime", "end_time", reader)
                6 -> affectedRoutes = affectedRoutesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("affectedRoutes", "affected_routes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared leaves its local null and fails here through
        // missingProperty, with the arguments checked in order. For example, an object holding
        // only id and start_time fails on end_time.
        return ColibriServiceAlert(
            id ?: throw Util.missingProperty("id", "id", reader),
            summary,
            description,
            url,
            startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
            endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
            affectedRoutes ?: throw Util.missingProperty("affectedRoutes", "affected_routes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ColibriServiceAlert?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("summary")
        stringAdapter.toJson(writer, value.summary)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("start_time")
        longAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        longAdapter.toJson(writer, value.endTime)
        writer.name("affected_routes")
        affectedRoutesAdapter.toJson(writer, value.routes)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of the result: 21 characters of prefix, 19 of class name and the
        // closing parenthesis.
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("ColibriServiceAlert").append(')')
        return sb.toString()
    }
}
