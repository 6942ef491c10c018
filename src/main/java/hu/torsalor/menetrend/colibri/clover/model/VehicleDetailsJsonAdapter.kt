/*
 * Converts VehicleDetails to and from a JSON object with snake_case keys through Moshi, handing
 * each property's value to its own delegate adapter. fromJson matches each key by its index in
 * options, stores the decoded value, and clears one bit of an int mask for each property it sees.
 * When all nine keys were present, it calls the primary constructor directly. Otherwise it looks
 * up the Kotlin default-arguments constructor once by reflection, caches it in constructorRef, and
 * passes it the mask so that missing properties take their declared defaults. toJson writes all
 * nine keys in a fixed order.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.localization.LocalizedString
import hu.torsalor.menetrend.colibri.common.model.Image
import hu.torsalor.menetrend.colibri.common.model.LicensePlate
import hu.torsalor.menetrend.colibri.common.model.SimpleLink
import java.lang.reflect.Constructor

class VehicleDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VehicleDetails>() {
    /**
     * selectName returns a key's index in this list, and fromJson clears bit i for index i. This
     * order, the order of the bit constants and the constructor parameter order must stay aligned.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "model_name",
            "license_plate",
            "images",
            "public_remarks",
            "capacity_cells",
            "feature_badges",
            "details",
            "online",
            "offline",
        )

    /**
     * Every delegate here has a nullable type, and fromJson stores whatever each one returns
     * without a null check. An explicit JSON null still counts as present and clears that
     * property's bit.
     */
    private val modelNameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "modelName")

    private val licensePlateAdapter: JsonAdapter<LicensePlate?> =
        moshi.adapter(LicensePlate::class.java, emptySet(), "licensePlate")

    /**
     * Lists use a parameterized type so that each element is decoded by Moshi's adapter for Image
     * rather than as a raw map.
     */
    private val imagesAdapter: JsonAdapter<List<Image>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(), "images")

    private val publicRemarksAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "publicRemarks")

    private val capacityCellsAdapter: JsonAdapter<List<VehicleDetails.CapacityCell>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, VehicleDetails.CapacityCell::class.java),
            emptySet(),
            "capacityCells",
        )

    private val featureBadgesAdapter: JsonAdapter<List<VehicleDetails.FeatureBadge>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, VehicleDetails.FeatureBadge::class.java),
            emptySet(),
            "featureBadges",
        )

    private val detailsAdapter: JsonAdapter<SimpleLink?> =
        moshi.adapter(SimpleLink::class.java, emptySet(), "details")

    private val onlineAdapter: JsonAdapter<OnlineVehicle?> =
        moshi.adapter(OnlineVehicle::class.java, emptySet(), "online")

    private val offlineAdapter: JsonAdapter<OfflineVehicle?> =
        moshi.adapter(OfflineVehicle::class.java, emptySet(), "offline")

    /**
     * Filled on the first fromJson call that has a missing key. Two threads racing here may both
     * do the reflective lookup, but they store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<VehicleDetails>? = null

    /**
     * 36 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 14 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("VehicleDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleDetails {
        // Starts with all bits set. In the Kotlin default-arguments constructor, a set bit i means
        // parameter i falls back to its default, so clearing a bit marks that property as
        // supplied.
        var mask = -1

        var modelName: String? = null
        var licensePlate: LicensePlate? = null
        var images: List<Image>? = null
        var publicRemarks: LocalizedString? = null
        var capacityCells: List<VehicleDetails.CapacityCell>? = null
        var featureBadges: List<VehicleDetails.FeatureBadge>? = null
        var details: SimpleLink? = null
        var online: OnlineVehicle? = null
        var offline: OfflineVehicle? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    modelName = modelNameAdapter.fromJson(reader)
                    // Clears bit 0 (model_name). Each later branch clears the next bit up, ending
                    // with bit 8 for offline.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    licensePlate = licensePlateAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    images = imagesAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    publicRemarks = publicRemarksAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    capacityCells = capacityCellsAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    featureBadges = featureBadgesAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    details = detailsAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    online = onlineAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    offline = offlineAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 means the low nine bits are all cleared, so every key appeared. If "online"
        // is absent, bit 7 stays set, the mask is 0xfffffe80, and the reflective path runs.
        if (mask == 0xfffffe00.toInt()) {
            return VehicleDetails(
                modelName = modelName,
                licensePlate = licensePlate,
                images = images,
                publicRemarks = publicRemarks,
                capacityCells = capacityCells,
                featureBadges = featureBadges,
                details = details,
                online = online,
                offline = offline
            )
        } else {
            // The signature is the nine property types followed by the int mask and the
            // default-constructor marker, which is the shape of Kotlin's default-arguments
            // constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VehicleDetails> = this.constructorRef
                ?: VehicleDetails::class.java.getDeclaredConstructor(
                    String::class.java,
                    LicensePlate::class.java,
                    List::class.java,
                    LocalizedString::class.java,
                    List::class.java,
                    List::class.java,
                    SimpleLink::class.java,
                    OnlineVehicle::class.java,
                    OfflineVehicle::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The trailing null fills the marker slot. The mask tells the constructor which
            // arguments to ignore in favour of defaults.
            return localConstructor.newInstance(
                modelName,
                licensePlate,
                images,
                publicRemarks,
                capacityCells,
                featureBadges,
                details,
                online,
                offline,
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null root. Callers that need to write null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: VehicleDetails?): Unit {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("model_name")
        modelNameAdapter.toJson(writer, value_.modelName)
        writer.name("license_plate")
        licensePlateAdapter.toJson(writer, value_.licensePlate)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("public_remarks")
        publicRemarksAdapter.toJson(writer, value_.publicRemarks)
        writer.name("capacity_cells")
        capacityCellsAdapter.toJson(writer, value_.capacityCells)
        writer.name("feature_badges")
        featureBadgesAdapter.toJson(writer, value_.featureBadges)
        writer.name("details")
        detailsAdapter.toJson(writer, value_.details)
        writer.name("online")
        onlineAdapter.toJson(writer, value_.online)
        writer.name("offline")
        offlineAdapter.toJson(writer, value_.offline)
        writer.endObject()
    }
}
