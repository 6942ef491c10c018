/*
 * Converts ExperimentsConfig to and from a JSON object with four optional boolean flags. fromJson
 * looks up each key's position in options and hands its value to one shared Boolean adapter.
 * Unknown keys are skipped, and any flag that is absent stays null in the result. toJson writes
 * all four keys in a fixed order, passing nulls to the adapter as they are.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExperimentsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ExperimentsConfig>() {
    /**
     * The order of these names sets the indexes that selectName returns, and the when branches in
     * fromJson depend on that order, so a name must not be moved without updating them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("schedules_banner", "schedules_banner_2", "trip_details_banner", "mobility_station_details_banner")
    /**
     * All four properties are Boolean?, so this single adapter is reused for every flag.
     */
    private val schedulesBannerAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "schedulesBanner")

    override fun fromJson(reader: JsonReader): ExperimentsConfig {
        reader.beginObject()
        var schedulesBanner: Boolean? = null
        var schedulesBanner2: Boolean? = null
        var tripDetailsBanner: Boolean? = null
        var mobilityStationDetailsBanner: Boolean? = null
        while (reader.hasNext()) {
            // When a key appears twice, the later value overwrites the earlier one.
            val i = reader.selectName(options)
            if (i != -1) {
                val adapter = schedulesBannerAdapter
                when (i) {
                    0 -> schedulesBanner = adapter.fromJson(reader)
                    1 -> schedulesBanner2 = adapter.fromJson(reader)
                    2 -> tripDetailsBanner = adapter.fromJson(reader)
                    3 -> mobilityStationDetailsBanner = adapter.fromJson(reader)
                }
            } else {
                // The name and its whole value are both skipped, so the reader is at the next key
                // on the next loop.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        return ExperimentsConfig(schedulesBanner, schedulesBanner2, tripDetailsBanner, mobilityStationDetailsBanner)
    }

    override fun toJson(writer: JsonWriter, value: ExperimentsConfig?) {
        // This generated adapter does not accept a null object itself; wrapping it in nullSafe()
        // handles null before this method is called.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("schedules_banner")
        val adapter = schedulesBannerAdapter
        adapter.toJson(writer, value.schedulesBanner)
        writer.name("schedules_banner_2")
        adapter.toJson(writer, value.schedulesBanner2)
        writer.name("trip_details_banner")
        adapter.toJson(writer, value.tripDetailsBanner)
        writer.name("mobility_station_details_banner")
        adapter.toJson(writer, value.mobilityStationDetailsBanner)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 39 matches the output exactly: 21 characters for
        // "GeneratedJsonAdapter(", 17 for the class name and 1 for ")".
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("ExperimentsConfig").append(')')
        return sb.toString()
    }
}
