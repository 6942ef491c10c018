/*
 * Converts AdmobAdsConfig to and from JSON. fromJson walks the object's members, maps each name to
 * an index through options, hands the value to the matching field adapter, and builds the data
 * class only after the object closes. publisher_id and ad_unit_ids must be present and non-null,
 * while app_id may be null or absent. toJson writes the three keys in a fixed order through the
 * same adapters.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdmobAdsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdmobAdsConfig>() {
    /**
     * selectName returns the position of a name in this list, so the order here must match the 0,
     * 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "publisher_id",
        "app_id",
        "ad_unit_ids",
    )

    private val publisherIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "publisherId",
    )

    private val appIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "appId",
    )

    private val adUnitIdsAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java,
        ),
        emptySet(),
        "adUnitIds",
    )

    override fun fromJson(reader: JsonReader): AdmobAdsConfig {
        var publisherId: String? = null
        var appId: String? = null
        var adUnitIds: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name gives -1 and is not consumed, so the -1 branch skips both the name
            // and its value. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    publisherId = publisherIdAdapter.fromJson(reader)
                    // A JSON null fails here at once, with the reader's path, instead of reaching
                    // the missing-property check after the loop.
                    if (publisherId == null) {
                        throw Util.unexpectedNull("publisherId", "publisher_id", reader)
                    }
                }

                1 -> {
                    appId = appIdAdapter.fromJson(reader)
                }

                2 -> {
                    adUnitIds = adUnitIdsAdapter.fromJson(reader)
                    if (adUnitIds == null) {
                        throw Util.unexpectedNull("adUnitIds", "ad_unit_ids", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object holding only app_id set to null and publisher_id set to p leaves
        // adUnitIds null after the loop, so construction throws missingProperty for ad_unit_ids.
        return AdmobAdsConfig(
            publisherId = publisherId ?: throw Util.missingProperty("publisherId", "publisher_id", reader),
            appId = appId,
            adUnitIds = adUnitIds ?: throw Util.missingProperty("adUnitIds", "ad_unit_ids", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdmobAdsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publisher_id")
        publisherIdAdapter.toJson(writer, value_.publisherId)
        writer.name("app_id")
        appIdAdapter.toJson(writer, value_.appId)
        writer.name("ad_unit_ids")
        adUnitIdsAdapter.toJson(writer, value_.adUnitIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdmobAdsConfig)"
}
