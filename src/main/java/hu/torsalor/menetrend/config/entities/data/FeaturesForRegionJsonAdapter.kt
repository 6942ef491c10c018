/*
 * Reads and writes FeaturesForRegion as a JSON object of seven boolean flags for Moshi. fromJson
 * matches each key against options and parses its value with a single shared primitive boolean
 * adapter. Any flag that never appeared becomes false. toJson writes all seven flags back in the
 * same fixed order.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeaturesForRegionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeaturesForRegion>() {

    /**
     * The position of each name is the index selectName returns and must stay aligned with the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "has_day_info",
        "has_wheelchair_data",
        "has_first_door_flag",
        "has_all_accessible_flag",
        "has_realtime_data",
        "has_bike_rental_data",
        "has_regional_data",
    )

    /**
     * The primitive boolean type fits because every flag is non-nullable. One instance serves all
     * seven fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasDayInfo")

    /**
     * Nullable locals separate an absent key from an explicit false. For example,
     * {"has_realtime_data": true, "foo": 1} gives hasRealtimeData true, skips foo and leaves the
     * other six flags false.
     */
    override fun fromJson(reader: JsonReader): FeaturesForRegion {
        var hasDayInfo: Boolean? = null
        var hasWheelchairData: Boolean? = null
        var hasFirstDoorFlag: Boolean? = null
        var hasAllAccessibleFlag: Boolean? = null
        var hasRealtimeData: Boolean? = null
        var hasBikeRentalData: Boolean? = null
        var hasRegionalData: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys reach the -1 branch and are skipped whole, so extra flags in the input
            // do not break parsing.
            when (reader.selectName(options)) {
                // An explicit null for any flag throws instead of falling back to false.
                0 -> hasDayInfo = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasDayInfo", "has_day_info", reader)
                1 -> hasWheelchairData = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasWheelchairData", "has_wheelchair_data", reader)
                2 -> hasFirstDoorFlag = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasFirstDoorFlag", "has_first_door_flag", reader)
                3 -> hasAllAccessibleFlag = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasAllAccessibleFlag", "has_all_accessible_flag", reader)
                4 -> hasRealtimeData = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasRealtimeData", "has_realtime_data", reader)
                5 -> hasBikeRentalData = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasBikeRentalData", "has_bike_rental_data", reader)
                6 -> hasRegionalData = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasRegionalData", "has_regional_data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent flags become false here, matching the constructor defaults in FeaturesForRegion.
        return FeaturesForRegion(
            hasDayInfo = hasDayInfo ?: false,
            hasWheelchairData = hasWheelchairData ?: false,
            hasFirstDoorFlag = hasFirstDoorFlag ?: false,
            hasAllAccessibleFlag = hasAllAccessibleFlag ?: false,
            hasRealtimeData = hasRealtimeData ?: false,
            hasBikeRentalData = hasBikeRentalData ?: false,
            hasRegionalData = hasRegionalData ?: false,
        )
    }

    override fun toJson(writer: JsonWriter, value: FeaturesForRegion?) {
        // A null input throws, so writing a missing features object needs a nullSafe wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All seven flags are written each time, false ones included, so the output always carries
        // the full set.
        writer.beginObject()
        writer.name("has_day_info")
        booleanAdapter.toJson(writer, value.hasDayInfo)

        writer.name("has_wheelchair_data")
        booleanAdapter.toJson(writer, value.hasWheelchairData)

        writer.name("has_first_door_flag")
        booleanAdapter.toJson(writer, value.hasFirstDoorFlag)

        writer.name("has_all_accessible_flag")
        booleanAdapter.toJson(writer, value.hasAllAccessibleFlag)

        writer.name("has_realtime_data")
        booleanAdapter.toJson(writer, value.hasRealtimeData)

        writer.name("has_bike_rental_data")
        booleanAdapter.toJson(writer, value.hasBikeRentalData)

        writer.name("has_regional_data")
        booleanAdapter.toJson(writer, value.hasRegionalData)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeaturesForRegion)"
}
