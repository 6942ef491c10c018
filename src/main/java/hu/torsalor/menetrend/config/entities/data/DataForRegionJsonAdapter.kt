/*
 * Converts DataForRegion to and from JSON through Moshi, using one typed adapter per field type
 * fetched from the Moshi instance when the adapter is built. fromJson walks the object key by key,
 * matches each name against options and hands the value to that field's adapter. Once the object
 * is closed, absent required fields raise an error and optional ones take the constructor's
 * defaults. toJson writes all nine keys back in the same fixed order through the same adapters.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.config.entities.common.LatLngBounds
import hu.torsalor.menetrend.config.entities.common.LatLngZoom

class DataForRegionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataForRegion>() {

    /**
     * The position of each name here is the number selectName returns. The order must match the
     * when branches in fromJson, or values would land in the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "default_feed_id",
        "default_name_simplifier",
        "default_service_area",
        "default_map_position",
        "theme",
        "features",
        "transit_api",
        "information_config",
        "announcement_banner",
    )

    /**
     * This one String adapter serves both default_feed_id and default_name_simplifier.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "defaultFeedId")

    private val serviceAreaAdapter: JsonAdapter<LatLngBounds> =
        moshi.adapter(LatLngBounds::class.java, emptySet(), "defaultServiceArea")

    private val mapPositionAdapter: JsonAdapter<LatLngZoom> =
        moshi.adapter(LatLngZoom::class.java, emptySet(), "defaultMapPosition")

    private val themeAdapter: JsonAdapter<ThemeForRegion> =
        moshi.adapter(ThemeForRegion::class.java, emptySet(), "theme")

    private val featuresAdapter: JsonAdapter<FeaturesForRegion> =
        moshi.adapter(FeaturesForRegion::class.java, emptySet(), "features")

    private val transitApiAdapter: JsonAdapter<ElmeBexApiConfig> =
        moshi.adapter(ElmeBexApiConfig::class.java, emptySet(), "transitApi")

    private val informationConfigAdapter: JsonAdapter<InformationConfig> =
        moshi.adapter(InformationConfig::class.java, emptySet(), "informationConfig")

    private val announcementBannerAdapter: JsonAdapter<BannerConfig> =
        moshi.adapter(BannerConfig::class.java, emptySet(), "announcementBanner")

    /**
     * Every local starts as null, so after the loop null means the key never appeared. Take an
     * object holding only default_feed_id, default_service_area and default_map_position: it
     * yields simplifier "default", fresh theme, features and information config, and null transit
     * API and banner.
     */
    override fun fromJson(reader: JsonReader): DataForRegion {
        var defaultFeedId: String? = null
        var defaultNameSimplifier: String? = null
        var defaultServiceArea: LatLngBounds? = null
        var defaultMapPosition: LatLngZoom? = null
        var theme: ThemeForRegion? = null
        var features: FeaturesForRegion? = null
        var transitApi: ElmeBexApiConfig? = null
        var informationConfig: InformationConfig? = null
        var announcementBanner: BannerConfig? = null

        reader.beginObject()
        // If a key repeats, the last value wins, because each branch just overwrites its local.
        while (reader.hasNext()) {
            // A name not in options gives -1, and that branch skips both the name and its value,
            // so extra keys are ignored rather than failing the parse.
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-nullable field throws at once, while a missing
                // key is only reported after the loop.
                0 -> defaultFeedId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("defaultFeedId", "default_feed_id", reader)
                1 -> defaultNameSimplifier = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("defaultNameSimplifier", "default_name_simplifier", reader)
                2 -> defaultServiceArea = serviceAreaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("defaultServiceArea", "default_service_area", reader)
                3 -> defaultMapPosition = mapPositionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("defaultMapPosition", "default_map_position", reader)
                4 -> theme = themeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("theme", "theme", reader)
                5 -> features = featuresAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("features", "features", reader)
                // The transit_api and announcement_banner values may be null because both
                // properties are nullable, so there is no null check here or on the banner line.
                6 -> transitApi = transitApiAdapter.fromJson(reader)
                7 -> informationConfig = informationConfigAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("informationConfig", "information_config", reader)
                8 -> announcementBanner = announcementBannerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent default_feed_id, default_service_area or default_map_position throws
        // missingProperty. The other fallbacks copy the constructor defaults and must be kept in
        // step with them.
        return DataForRegion(
            defaultFeedId ?: throw Util.missingProperty("defaultFeedId", "default_feed_id", reader),
            defaultNameSimplifier ?: "default",
            defaultServiceArea ?: throw Util.missingProperty("defaultServiceArea", "default_service_area", reader),
            defaultMapPosition ?: throw Util.missingProperty("defaultMapPosition", "default_map_position", reader),
            theme ?: ThemeForRegion(),
            features ?: FeaturesForRegion(),
            transitApi,
            informationConfig ?: InformationConfig(),
            announcementBanner,
        )
    }

    /**
     * A null value is rejected outright, so callers that must write null wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: DataForRegion?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Every key is written on each call, in the options order. The transit_api and banner
        // names are written even when their values are null, leaving that null to their adapters.
        writer.beginObject()
        writer.name("default_feed_id")
        stringAdapter.toJson(writer, value.defaultFeedId)

        writer.name("default_name_simplifier")
        stringAdapter.toJson(writer, value.defaultNameSimplifier)

        writer.name("default_service_area")
        serviceAreaAdapter.toJson(writer, value.defaultServiceArea)

        writer.name("default_map_position")
        mapPositionAdapter.toJson(writer, value.defaultMapPosition)

        writer.name("theme")
        themeAdapter.toJson(writer, value.theme)

        writer.name("features")
        featuresAdapter.toJson(writer, value.features)

        writer.name("transit_api")
        transitApiAdapter.toJson(writer, value.transitApi)

        writer.name("information_config")
        informationConfigAdapter.toJson(writer, value.informationConfig)

        writer.name("announcement_banner")
        announcementBannerAdapter.toJson(writer, value.announcementBanner)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DataForRegion)"
}
