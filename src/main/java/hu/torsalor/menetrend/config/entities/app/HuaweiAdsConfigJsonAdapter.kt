/*
 * Converts HuaweiAdsConfig to and from a JSON object whose only known key, "ad_unit_ids", holds a
 * string-to-string map. fromJson reads the whole object and skips other keys. It then throws if
 * the map was missing or given as JSON null, so a returned config always has a map. toJson writes
 * that one key.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HuaweiAdsConfigJsonAdapter(moshi: Moshi) : JsonAdapter<HuaweiAdsConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ad_unit_ids")
    /**
     * The map type is built from MutableMap with String keys and values, which is what Moshi needs
     * to choose a map adapter for String entries.
     */
    private val adUnitIdsAdapter: JsonAdapter<Map<String, String>> = moshi.adapter<Map<String, String>>(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), emptySet(), "adUnitIds")

    override fun fromJson(reader: JsonReader): HuaweiAdsConfig {
        reader.beginObject()
        var adUnitIds: Map<String, String>? = null
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            if (i != -1) {
                if (i == 0) {
                    adUnitIds = adUnitIdsAdapter.fromJson(reader)
                    // An explicit null is rejected at once, because the property is non-null and
                    // has no default.
                    if (adUnitIds == null) throw Util.unexpectedNull("adUnitIds", "ad_unit_ids", reader)
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // The missing-key check runs only after endObject, so the entire object has been read
        // before the error is raised.
        if (adUnitIds != null) return HuaweiAdsConfig(adUnitIds)
        throw Util.missingProperty("adUnitIds", "ad_unit_ids", reader)
    }

    /**
     * A null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: HuaweiAdsConfig?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ad_unit_ids")
        adUnitIdsAdapter.toJson(writer, value.adUnitIds)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 37 is 21 + 15 + 1 characters for
        // "GeneratedJsonAdapter(HuaweiAdsConfig)".
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("HuaweiAdsConfig").append(')')
        return sb.toString()
    }
}
