/*
 * Converts VehicleListItem to and from JSON using the keys listed in options. feed_id and
 * license_plate are required and non-null, and they are checked directly. The five other keys each
 * clear their own bit of an int mask, bits 2 through 6. If all five appeared, the primary
 * constructor is called. Otherwise the default-arguments constructor is fetched once by
 * reflection, cached in constructorRef, and called with the mask so that absent fields take their
 * declared defaults. toJson always writes all seven keys in the same order.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import hu.torsalor.menetrend.colibri.common.model.LicensePlate
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class VehicleListItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VehicleListItem>() {
    /**
     * The index returned by selectName doubles as the constructor parameter position, and so as
     * the mask bit cleared for optional keys.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "feed_id",
            "license_plate",
            "model_name",
            "is_online",
            "last_known_lat",
            "last_known_lon",
            "last_seen",
        )

    private val feedIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "feedId")

    private val licensePlateAdapter: JsonAdapter<LicensePlate> =
        moshi.adapter(LicensePlate::class.java, emptySet(), "licensePlate")

    private val modelNameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "modelName")

    private val isOnlineAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isOnline")

    /**
     * Shared by last_known_lat and last_known_lon, since both are nullable doubles. The boxed
     * Double type lets a JSON null decode to null.
     */
    private val lastKnownLatAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "lastKnownLat")

    private val lastSeenAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "lastSeen")

    @Volatile
    private var constructorRef: Constructor<VehicleListItem>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VehicleListItem").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleListItem {
        var feedId: String? = null
        var licensePlate: LicensePlate? = null
        // Bits 0 and 1 are never cleared, because the required fields are validated with null
        // checks instead.
        var mask = -1

        var modelName: String? = null
        // Starts as false, but on the reflective path that value is ignored whenever bit 3 is
        // still set, because the constructor's default applies instead.
        var isOnline: Boolean? = false
        var lastKnownLat: Double? = null
        var lastKnownLon: Double? = null
        var lastSeen: Instant? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key fails immediately. A missing key is caught
                    // after the loop.
                    feedId = feedIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("feedId", "feed_id", reader)
                }
                1 -> {
                    licensePlate = licensePlateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("licensePlate", "license_plate", reader)
                }
                2 -> {
                    modelName = modelNameAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // is_online may not be null, although the key itself is optional.
                    isOnline = isOnlineAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isOnline", "is_online", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    lastKnownLat = lastKnownLatAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // Bit 5 belongs to last_known_lon even though it reuses the latitude delegate.
                    lastKnownLon = lastKnownLatAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    lastSeen = lastSeenAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff83 is all ones with bits 2 to 6 (0x7c) cleared, which means every optional key
        // appeared. If "last_seen" is absent, bit 6 stays set, giving 0xffffffc3, and the
        // reflective path runs.
        if (mask == 0xffffff83.toInt()) {
            return VehicleListItem(
                feedId = feedId ?: throw Util.missingProperty("feedId", "feed_id", reader),
                licensePlate = licensePlate
                    ?: throw Util.missingProperty("licensePlate", "license_plate", reader),
                modelName = modelName,
                isOnline = isOnline as Boolean,
                lastKnownLat = lastKnownLat,
                lastKnownLon = lastKnownLon,
                lastSeen = lastSeen
            )
        } else {
            // Boolean uses the primitive type and the doubles use boxed types, matching the
            // constructor's parameter types exactly. A mismatch would make the lookup fail.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VehicleListItem> = this.constructorRef
                ?: VehicleListItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    LicensePlate::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Instant::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // Required fields are null-checked before the call, so defaults never cover a missing
            // feed_id or license_plate.
            return localConstructor.newInstance(
                feedId ?: throw Util.missingProperty("feedId", "feed_id", reader),
                licensePlate
                    ?: throw Util.missingProperty("licensePlate", "license_plate", reader),
                modelName,
                isOnline,
                lastKnownLat,
                lastKnownLon,
                lastSeen,
                mask,
                null
            )
        }
    }

    /**
     * Null roots throw. Use nullSafe() where a null item must be written.
     */
    override fun toJson(writer: JsonWriter, value_: VehicleListItem?): Unit {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("feed_id")
        feedIdAdapter.toJson(writer, value_.feedId)
        writer.name("license_plate")
        licensePlateAdapter.toJson(writer, value_.licensePlate)
        writer.name("model_name")
        modelNameAdapter.toJson(writer, value_.modelName)
        writer.name("is_online")
        isOnlineAdapter.toJson(writer, value_.isOnline)
        writer.name("last_known_lat")
        lastKnownLatAdapter.toJson(writer, value_.lastKnownLat)
        writer.name("last_known_lon")
        // Longitude is written through the same Double delegate used for latitude.
        lastKnownLatAdapter.toJson(writer, value_.lastKnownLon)
        writer.name("last_seen")
        lastSeenAdapter.toJson(writer, value_.lastSeen)
        writer.endObject()
    }
}
