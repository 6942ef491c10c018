/*
 * Converts Telemetry to and from a flat JSON object of nine required keys, two integers and seven
 * strings. The dotted names are plain key strings, not nested objects, so {"device":{"model":"x"}}
 * would not match device.model. fromJson scans keys in any order, skips unknown ones and builds
 * the object only after endObject. toJson writes all nine keys in the same order as the options
 * list.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class TelemetryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Telemetry>() {
    /**
     * Each name's position is its branch number in fromJson. Adding a key means appending it here
     * and adding a new branch, a new local and a constructor argument.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device.codename",
        "device.model",
        "device.manufacturer",
        "os.version",
        "os.geocoder.status",
        "app.version.name",
        "app.version.code",
        "app.id",
        "request.source",
    )
    /**
     * One String adapter serves all seven string fields, though it is requested under the property
     * name deviceCodeName.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceCodeName")
    /**
     * Shared by osVersion and appVersionCode.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "osVersion")

    override fun fromJson(reader: JsonReader): Telemetry {
        // All nine locals start null, so after the loop a null one marks a key that never
        // appeared.
        var deviceCodeName: String? = null
        var deviceModel: String? = null
        var deviceManufacturer: String? = null
        var osVersion: Int? = null
        var osGeocoderStatus: String? = null
        var appVersionName: String? = null
        var appVersionCode: Int? = null
        var appId: String? = null
        var requestSource: String? = null
        reader.beginObject()
        // A repeated key keeps its last value, because each branch reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any key throws unexpectedNull at once, since every
                // Telemetry property is non-null.
                0 -> deviceCodeName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceCodeName", "device.codename", reader)

                1 -> deviceModel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceModel", "device.model", reader)

                2 -> deviceManufacturer = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceManufacturer", "device.manufacturer", reader)

                // A value that is not an integer, such as 34.5, fails inside intAdapter before
                // this null check is reached.
                3 -> osVersion = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osVersion", "os.version", reader)

                4 -> osGeocoderStatus = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osGeocoderStatus", "os.geocoder.status", reader)

                5 -> appVersionName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appVersionName", "app.version.name", reader)

                6 -> appVersionCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appVersionCode", "app.version.code", reader)

                7 -> appId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appId", "app.id", reader)

                8 -> requestSource = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("requestSource", "request.source", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value may be any JSON shape, and skipValue consumes nested objects and
                    // arrays whole, so extra keys from the sender are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in the order written, so when several keys are absent only the
        // first is reported. For example, deviceCodeName is reported before requestSource.
        return Telemetry(
            deviceCodeName = deviceCodeName ?: throw Util.missingProperty(
                "deviceCodeName",
                "device.codename",
                reader,
            ),
            deviceModel = deviceModel ?: throw Util.missingProperty(
                "deviceModel",
                "device.model",
                reader,
            ),
            deviceManufacturer = deviceManufacturer ?: throw Util.missingProperty(
                "deviceManufacturer",
                "device.manufacturer",
                reader,
            ),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os.version", reader),
            osGeocoderStatus = osGeocoderStatus ?: throw Util.missingProperty(
                "osGeocoderStatus",
                "os.geocoder.status",
                reader,
            ),
            appVersionName = appVersionName ?: throw Util.missingProperty(
                "appVersionName",
                "app.version.name",
                reader,
            ),
            appVersionCode = appVersionCode ?: throw Util.missingProperty(
                "appVersionCode",
                "app.version.code",
                reader,
            ),
            appId = appId ?: throw Util.missingProperty("appId", "app.id", reader),
            requestSource = requestSource ?: throw Util.missingProperty(
                "requestSource",
                "request.source",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: Telemetry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // No Telemetry property can be null, so every key is always written regardless of the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("device.codename")
        stringAdapter.toJson(writer, value.deviceCodeName)
        writer.name("device.model")
        stringAdapter.toJson(writer, value.deviceModel)
        writer.name("device.manufacturer")
        stringAdapter.toJson(writer, value.deviceManufacturer)
        writer.name("os.version")
        intAdapter.toJson(writer, value.osVersion)
        writer.name("os.geocoder.status")
        stringAdapter.toJson(writer, value.osGeocoderStatus)
        writer.name("app.version.name")
        stringAdapter.toJson(writer, value.appVersionName)
        writer.name("app.version.code")
        intAdapter.toJson(writer, value.appVersionCode)
        writer.name("app.id")
        stringAdapter.toJson(writer, value.appId)
        writer.name("request.source")
        stringAdapter.toJson(writer, value.requestSource)
        writer.endObject()
    }

    /**
     * 31 is the length of GeneratedJsonAdapter(Telemetry): 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Telemetry").append(')')
    }
}
