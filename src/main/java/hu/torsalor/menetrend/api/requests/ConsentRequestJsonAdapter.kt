/*
 * Converts ConsentRequest to and from JSON for Moshi. fromJson walks the object once, matches each
 * key by index against options, and keeps each value in a nullable local through a shared per-type
 * adapter. Only after the closing brace does it check that every required key was seen and build
 * the object. toJson writes all seven keys in a fixed order through the same adapters.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsentRequest>() {
    /**
     * The order of these names fixes the indexes that selectName returns and that the when
     * branches in fromJson expect, so reordering one without the other mixes up fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "user_id",
            "device_id",
            "app_id",
            "app_version",
            "os_name",
            "test_device",
            "consent_data",
        )

    /**
     * One String adapter serves userId, deviceId, appId and osName; the "userId" label passed here
     * does not restrict it to that field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "userId",
        )

    /**
     * javaPrimitiveType is always non-null for Int, so the !! cannot throw; the same holds for
     * Boolean below.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "appVersion",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "testDevice",
        )

    private val consentDataAdapter: JsonAdapter<ConsentRequest.ConsentData> =
        moshi.adapter<ConsentRequest.ConsentData>(
            ConsentRequest.ConsentData::class.java,
            emptySet(),
            "consentData",
        )

    /**
     * A key that appears twice keeps its last value, since each branch simply overwrites its
     * local. An explicit JSON null throws at once through unexpectedNull, while a key that never
     * appears throws later through missingProperty; both name the Kotlin property and the JSON
     * key.
     */
    override fun fromJson(reader: JsonReader): ConsentRequest {
        var userId: String? = null
        var deviceId: String? = null
        var appId: String? = null
        var appVersion: Int? = null
        var osName: String? = null
        var testDevice: Boolean? = null
        var consentData: ConsentRequest.ConsentData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    userId = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("userId", "user_id", reader)
                1 ->
                    deviceId = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                2 ->
                    appId = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("appId", "app_id", reader)
                3 ->
                    appVersion = intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                4 ->
                    osName = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("osName", "os_name", reader)
                5 ->
                    testDevice = booleanAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("testDevice", "test_device", reader)
                6 ->
                    consentData = consentDataAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("consentData", "consent_data", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and
                    // then its whole value must be skipped before the next key; for example, an
                    // extra "locale" key is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in constructor order, so with several keys missing the error names
        // the first of them, user_id before device_id.
        return ConsentRequest(
                userId ?: throw Util.missingProperty("userId", "user_id", reader),
                deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                appId ?: throw Util.missingProperty("appId", "app_id", reader),
                appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                osName ?: throw Util.missingProperty("osName", "os_name", reader),
                testDevice ?: throw Util.missingProperty("testDevice", "test_device", reader),
                consentData ?: throw Util.missingProperty("consentData", "consent_data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ConsentRequest?,
    ) {
        // Null is rejected rather than written; a caller that needs null output must use
        // nullSafe() on this adapter.
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("app_id")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("app_version")
        intAdapter.toJson(writer, value_.appVersion)
        writer.name("os_name")
        stringAdapter.toJson(writer, value_.osName)
        writer.name("test_device")
        booleanAdapter.toJson(writer, value_.testDevice)
        writer.name("consent_data")
        consentDataAdapter.toJson(writer, value_.consentData)
        writer.endObject()
    }

    /**
     * 28 + 8 = 36 equals 21 prefix characters, 14 for the class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(28 + 8) {
        append("GeneratedJsonAdapter(").append("ConsentRequest").append(')')
    }
}
