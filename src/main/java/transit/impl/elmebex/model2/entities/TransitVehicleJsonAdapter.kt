/*
 * Reads and writes TransitVehicle as a JSON object with Moshi, handing each value to a per-type
 * adapter that is taken from the Moshi instance at construction. fromJson walks the object's keys
 * and stores each known value in a local. For each optional property it sees, it clears one bit of
 * a mask. It then builds the object through the primary constructor when every optional key was
 * present. Otherwise it uses the Kotlin synthetic default-arguments constructor, found by
 * reflection and cached, so that absent keys get their declared defaults. toJson writes all
 * eighteen properties in declaration order.
 */
package transit.impl.elmebex.model2.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class TransitVehicleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransitVehicle>() {
    /**
     * The order of names here fixes the index that selectName returns, so each when branch in
     * fromJson and each mask bit are tied to a position in this list. Reordering the names without
     * changing the branches would put values into the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vehicleId", "stopId",
            "routeId", "bearing", "location", "tripId", "serviceDate", "licensePlate",
            "label", "model", "deviated", "lastUpdateTime", "status", "congestionLevel",
            "vehicleRouteType", "stopDistancePercent", "delay", "wheelchairAccessible")

    /**
     * Declared nullable but used for the required vehicleId; fromJson turns a null result into an
     * error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "vehicleId")

    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "stopId")

    private val doubleNullableAdapter: JsonAdapter<Double?> =
            moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "bearing")

    private val nullableTransitLocationAdapter: JsonAdapter<TransitLocation?> =
            moshi.adapter<TransitLocation?>(TransitLocation::class.java, emptySet(),
            "location")

    /**
     * Non-null Boolean adapter for deviated; fromJson rejects a JSON null rather than mapping it
     * to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "deviated")

    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "lastUpdateTime")

    private val booleanNullableAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(),
            "wheelchairAccessible")

    @Volatile
    private var constructorRef: Constructor<TransitVehicle>? = null

    override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(TransitVehicle)")
    }

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): TransitVehicle {
        // A cleared bit marks an optional property that was read from the JSON
        var mask_: Int = -1
        reader.beginObject()

        // Each local starts at its constructor default. vehicleId stays null until it is read, so
        // its absence can be detected after the loop.
        var vehicleId: String? = null
        var stopId: String? = null
        var routeId: String? = null
        var bearing: Double? = null
        var location: TransitLocation? = null
        var tripId: String? = null
        var serviceDate: String? = null
        var licensePlate: String? = null
        var label: String? = null
        var model: String? = null
        var deviated: Boolean = false
        var lastUpdateTime: Int? = null
        var status: String? = null
        var congestionLevel: String? = null
        var vehicleRouteType: String? = null
        var stopDistancePercent: Int? = null
        var delay: Int? = null
        var wheelchairAccessible: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A vehicleId that is present but null fails here, apart from the missing-key
                    // check made when the object is built.
                    vehicleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicleId",
                            "vehicleId", reader)
                }
                1 -> {
                    stopId = stringNullableAdapter.fromJson(reader)
                    // Index 1 clears bit 1: ANDing -1 with 0xFFFFFFFD leaves every bit set except
                    // bit 1. A JSON null still clears the bit, so the null is passed on instead of
                    // the default.
                    mask_ = mask_ and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    routeId = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    bearing = doubleNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    location = nullableTransitLocationAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    tripId = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    serviceDate = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    licensePlate = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    label = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    model = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    // An explicit null throws. An absent key leaves deviated at false with its bit
                    // still set, so the constructor's default applies.
                    deviated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviated",
                            "deviated", reader)
                    mask_ = mask_ and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    lastUpdateTime = intNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    status = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    congestionLevel = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    vehicleRouteType = stringNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    stopDistancePercent = intNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    delay = intNullableAdapter.fromJson(reader)
                    mask_ = mask_ and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    wheelchairAccessible = booleanNullableAdapter.fromJson(reader)
                    // Bit 17 is the highest bit used, so the optional properties occupy bits 1
                    // through 17.
                    mask_ = mask_ and 0xFFFDFFFF.toInt()
                }
                -1 -> {
                    // Keys not in options are skipped together with their whole value, so unknown
                    // fields are ignored rather than causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Every optional property was present, so no defaults are needed
        if (mask_ == 0xFFFC0001.toInt()) {
            // 0xFFFC0001 is the mask with bits 1 through 17 cleared, while bit 0 and bits 18 to 31
            // stay set. It occurs only when every optional key appeared at least once; reading
            // vehicleId never touches bit 0.
            return TransitVehicle(
              vehicleId = vehicleId ?: throw Util.missingProperty("vehicleId", "vehicleId", reader),
              stopId = stopId,
              routeId = routeId,
              bearing = bearing,
              location = location,
              tripId = tripId,
              serviceDate = serviceDate,
              licensePlate = licensePlate,
              label = label,
              model = model,
              deviated = deviated,
              lastUpdateTime = lastUpdateTime,
              status = status,
              congestionLevel = congestionLevel,
              vehicleRouteType = vehicleRouteType,
              stopDistancePercent = stopDistancePercent,
              delay = delay,
              wheelchairAccessible = wheelchairAccessible
            )
        } else {
            // The parameter list mirrors the primary constructor in order, followed by an Int for
            // the mask and the marker class. deviated uses the primitive boolean type to match its
            // non-null declaration.
            val localConstructor = this.constructorRef ?: TransitVehicle::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              String::class.java,
              Double::class.javaObjectType,
              TransitLocation::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.javaPrimitiveType,
              Int::class.javaObjectType,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              Int::class.javaObjectType,
              Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // A set bit in mask_ tells the synthetic constructor to use the declared default for
            // that position and ignore the value passed. Example: {"vehicleId":"a","stopId":"s"}
            // leaves mask_ at 0xFFFFFFFD, so stopId comes from the JSON and the other sixteen
            // optional properties take their defaults.
            return localConstructor.newInstance(
              vehicleId ?: throw Util.missingProperty("vehicleId", "vehicleId", reader),
              stopId,
              routeId,
              bearing,
              location,
              tripId,
              serviceDate,
              licensePlate,
              label,
              model,
              deviated,
              lastUpdateTime,
              status,
              congestionLevel,
              vehicleRouteType,
              stopDistancePercent,
              delay,
              wheelchairAccessible,
              mask_,
              null)
        }
    }

    override fun toJson(writer: JsonWriter, value: TransitVehicle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written even when its value is null. Whether the writer emits
        // those null pairs depends on its serializeNulls setting.
        writer.beginObject()
        writer.name("vehicleId")
        this.stringAdapter.toJson(writer, value.vehicleId)
        writer.name("stopId")
        this.stringNullableAdapter.toJson(writer, value.stopId)
        writer.name("routeId")
        this.stringNullableAdapter.toJson(writer, value.routeId)
        writer.name("bearing")
        this.doubleNullableAdapter.toJson(writer, value.bearing)
        writer.name("location")
        this.nullableTransitLocationAdapter.toJson(writer, value.location)
        writer.name("tripId")
        this.stringNullableAdapter.toJson(writer, value.tripId)
        writer.name("serviceDate")
        this.stringNullableAdapter.toJson(writer, value.serviceDate)
        writer.name("licensePlate")
        this.stringNullableAdapter.toJson(writer, value.licensePlate)
        writer.name("label")
        this.stringNullableAdapter.toJson(writer, value.label)
        writer.name("model")
        this.stringNullableAdapter.toJson(writer, value.model)
        writer.name("deviated")
        this.booleanAdapter.toJson(writer, value.deviated)
        writer.name("lastUpdateTime")
        this.intNullableAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("status")
        this.stringNullableAdapter.toJson(writer, value.status)
        writer.name("congestionLevel")
        this.stringNullableAdapter.toJson(writer, value.congestionLevel)
        writer.name("vehicleRouteType")
        this.stringNullableAdapter.toJson(writer, value.vehicleRouteType)
        writer.name("stopDistancePercent")
        this.intNullableAdapter.toJson(writer, value.stopDistancePercent)
        writer.name("delay")
        this.intNullableAdapter.toJson(writer, value.delay)
        writer.name("wheelchairAccessible")
        this.booleanNullableAdapter.toJson(writer, value.wheelchairAccessible)
        writer.endObject()
    }
}
