/*
 * Converts UpdatesRequest.NotificationPreference to and from a two-key JSON object: region_id, a
 * required non-null string, and transit_notifications_enabled, a required non-null boolean.
 * fromJson collects both values, skips any other key, and checks afterwards that both keys were
 * present. toJson always writes both keys in that order.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UpdatesRequest_NotificationPreferenceJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatesRequest.NotificationPreference>() {
    /**
     * selectName returns 0 for region_id and 1 for transit_notifications_enabled, which matches
     * the when branches below.
     */
    private val options = JsonReader.Options.of("region_id", "transit_notifications_enabled")

    private val regionIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "regionId")
    private val transitNotificationsEnabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "transitNotificationsEnabled")

    override fun toString(): String = "GeneratedJsonAdapter(UpdatesRequest.NotificationPreference)"

    /**
     * A key that is present but null throws unexpectedNull inside the loop. A key that never
     * appears throws missingProperty once the object has been closed. If a key repeats, its last
     * value is kept.
     */
    override fun fromJson(reader: JsonReader): UpdatesRequest.NotificationPreference {
        var regionId: String? = null
        var transitNotificationsEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> regionId = regionIdAdapter.fromJson(reader) ?: throw unexpectedNull("regionId",
                    "region_id", reader)
                1 -> transitNotificationsEnabled = transitNotificationsEnabledAdapter.fromJson(reader) ?: throw unexpectedNull("transitNotificationsEnabled", "transit_notifications_enabled", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties are required. With input such as {"region_id":"x"}, the boolean stays
        // null and missingProperty is thrown for transitNotificationsEnabled.
        return UpdatesRequest.NotificationPreference(
                regionId = regionId ?: throw missingProperty("regionId", "region_id",
                    reader),
                transitNotificationsEnabled = transitNotificationsEnabled ?: throw missingProperty("transitNotificationsEnabled", "transit_notifications_enabled", reader))
    }

    /**
     * Passing a null preference throws NullPointerException, so callers must wrap this adapter
     * with nullSafe() to write a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UpdatesRequest.NotificationPreference?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("region_id")
        regionIdAdapter.toJson(writer, value_.regionId)
        writer.name("transit_notifications_enabled")
        transitNotificationsEnabledAdapter.toJson(writer, value_.transitNotificationsEnabled)
        writer.endObject()
    }
}
