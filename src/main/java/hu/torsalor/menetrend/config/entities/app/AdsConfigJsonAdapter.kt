/*
 * Converts AdsConfig to and from JSON by handing each of the three sections to the Moshi adapter
 * for its type. fromJson collects values while scanning members by index, ignores unknown keys,
 * and checks for a missing admob only once the object ends. huawei and experiments stay null when
 * they are absent or null. toJson writes all three names in a fixed order.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdsConfig>() {
    /**
     * Positions here are the indices tested in fromJson: admob is 0, huawei is 1 and experiments
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "admob",
        "huawei",
        "experiments",
    )

    private val admobAdapter: JsonAdapter<AdmobAdsConfig> = moshi.adapter(
        AdmobAdsConfig::class.java, emptySet(),
        "admob",
    )

    private val huaweiAdapter: JsonAdapter<HuaweiAdsConfig?> = moshi.adapter(
        HuaweiAdsConfig::class.java, emptySet(),
        "huawei",
    )

    private val experimentsAdapter: JsonAdapter<ExperimentsConfig?> = moshi.adapter(
        ExperimentsConfig::class.java, emptySet(),
        "experiments",
    )

    override fun fromJson(reader: JsonReader): AdsConfig {
        var admob: AdmobAdsConfig? = null
        var huawei: HuaweiAdsConfig? = null
        var experiments: ExperimentsConfig? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    admob = admobAdapter.fromJson(reader)
                    // A JSON null for admob throws here; only the two optional sections accept
                    // null.
                    if (admob == null) {
                        throw Util.unexpectedNull("admob", "admob", reader)
                    }
                }

                1 -> {
                    huawei = huaweiAdapter.fromJson(reader)
                }

                2 -> {
                    experiments = experimentsAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown sections are discarded, so extra keys in the config do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdsConfig(
            admob = admob ?: throw Util.missingProperty("admob", "admob", reader),
            huawei = huawei,
            experiments = experiments,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdsConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("admob")
        admobAdapter.toJson(writer, value_.admob)
        writer.name("huawei")
        // Null optional sections are passed to their adapters as null. The writer's serializeNulls
        // setting decides whether a null pair is written.
        huaweiAdapter.toJson(writer, value_.huawei)
        writer.name("experiments")
        experimentsAdapter.toJson(writer, value_.experiments)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdsConfig)"
}
