/*
 * Converts an UpdatesRequest to and from a JSON object whose keys are snake_case forms of its
 * properties, for example app_id for appId. A handful of shared child adapters are created once in
 * the constructor from the supplied Moshi instance, and the reading and writing methods both use
 * them. fromJson collects each recognised key into a local variable, skips unknown keys, and only
 * builds the request after the whole object has been read. The two list properties are converted
 * by whatever adapters Moshi returns for lists of UpdatePackage and NotificationPreference. toJson
 * writes every property in one fixed key order.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UpdatesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatesRequest>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson match on those indexes. Inserting or reordering a name without renumbering the
     * branches would route values into the wrong variables.
     */
    private val options = JsonReader.Options.of("app_id", "app_version", "app_edition",
        "os_name", "os_version", "os_version_name",
        "device_manufacturer", "device_model", "device_codename",
        "user_id", "device_id", "device_token", "device_token_type",
        "current_locale", "push_permission_granted", "packages", "notification_preferences")

    /**
     * Every required String property uses this adapter, not only app_id: app_edition, the os_* and
     * device_* strings, user_id, device_id and current_locale.
     */
    private val appIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")
    /**
     * Also reads and writes os_version, the only other Int property.
     */
    private val appVersionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "appVersion")
    /**
     * Declared with a nullable type because device_token and device_token_type may be null. Both
     * keys share this adapter, and neither passes its result through a null check.
     */
    private val deviceTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceToken")
    private val pushPermissionGrantedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "pushPermissionGranted")
    /**
     * The list type is built at runtime because a Kotlin List<UpdatePackage> class literal cannot
     * carry its element type.
     */
    private val packagesAdapter = moshi.adapter<List<UpdatesRequest.UpdatePackage>>(Types.newParameterizedType(List::class.java,
        UpdatesRequest.UpdatePackage::class.java), emptySet(), "packages")
    private val notificationPreferencesAdapter = moshi.adapter<List<UpdatesRequest.NotificationPreference>>(Types.newParameterizedType(List::class.java,
        UpdatesRequest.NotificationPreference::class.java), emptySet(), "notificationPreferences")

    override fun toString(): String = "GeneratedJsonAdapter(UpdatesRequest)"

    /**
     * Each local starts as null, meaning the key has not been seen yet. If a key appears more than
     * once, the later value overwrites the earlier one. Key order in the input does not matter.
     */
    override fun fromJson(reader: JsonReader): UpdatesRequest {
        var appId: String? = null
        var appVersion: Int? = null
        var appEdition: String? = null
        var osName: String? = null
        var osVersion: Int? = null
        var osVersionName: String? = null
        var deviceManufacturer: String? = null
        var deviceModel: String? = null
        var deviceCodename: String? = null
        var userId: String? = null
        var deviceId: String? = null
        var deviceToken: String? = null
        var deviceTokenType: String? = null
        var currentLocale: String? = null
        var pushPermissionGranted: Boolean? = null
        var packages: List<UpdatesRequest.UpdatePackage>? = null
        var notificationPreferences: List<UpdatesRequest.NotificationPreference>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A null value for a required key fails here with unexpectedNull. An absent key is
            // caught later with missingProperty. For example, {"user_id":null} fails in this loop,
            // while an object with no user_id key fails only after the whole object has been read.
            when (reader.selectName(options)) {
                0 -> appId = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("appId",
                    "app_id", reader)
                1 -> appVersion = appVersionAdapter.fromJson(reader) ?: throw unexpectedNull("appVersion",
                    "app_version", reader)
                2 -> appEdition = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("appEdition",
                    "app_edition", reader)
                3 -> osName = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("osName",
                    "os_name", reader)
                4 -> osVersion = appVersionAdapter.fromJson(reader) ?: throw unexpectedNull("osVersion",
                    "os_version", reader)
                5 -> osVersionName = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("osVersionName",
                    "os_version_name", reader)
                6 -> deviceManufacturer = appIdAdapter.fromJson(reader) ?:
                    throw unexpectedNull("deviceManufacturer", "device_manufacturer",
                        reader)
                7 -> deviceModel = appIdAdapter.fromJson(reader) ?:
                    throw unexpectedNull("deviceModel", "device_model", reader)
                8 -> deviceCodename = appIdAdapter.fromJson(reader) ?:
                    throw unexpectedNull("deviceCodename", "device_codename", reader)
                9 -> userId = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("userId",
                    "user_id", reader)
                10 -> deviceId = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("deviceId",
                    "device_id", reader)
                // These two are optional. A null result is stored as it is, and a missing key
                // leaves the variable null, so neither case raises an error.
                11 -> deviceToken = deviceTokenAdapter.fromJson(reader)
                12 -> deviceTokenType = deviceTokenAdapter.fromJson(reader)
                13 -> currentLocale = appIdAdapter.fromJson(reader) ?: throw unexpectedNull("currentLocale",
                    "current_locale", reader)
                14 -> pushPermissionGranted = pushPermissionGrantedAdapter.fromJson(reader) ?:
                    throw unexpectedNull("pushPermissionGranted", "push_permission_granted",
                        reader)
                15 -> packages = packagesAdapter.fromJson(reader) ?: throw unexpectedNull("packages",
                    "packages", reader)
                16 -> notificationPreferences = notificationPreferencesAdapter.fromJson(reader) ?:
                    throw unexpectedNull("notificationPreferences",
                        "notification_preferences", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any required property is checked. As a result, a missing key
        // is reported only after the whole object has been read, and that error is raised before
        // the constructor is called.
        reader.endObject()
        // Each required value is checked in argument order, so when several keys are missing the
        // error names the first one in this list, which is appId. deviceToken and deviceTokenType
        // are passed as read, and may be null.
        return UpdatesRequest(
                appId = appId ?: throw missingProperty("appId", "app_id", reader),
                appVersion = appVersion ?: throw missingProperty("appVersion", "app_version",
                    reader),
                appEdition = appEdition ?: throw missingProperty("appEdition", "app_edition",
                    reader),
                osName = osName ?: throw missingProperty("osName", "os_name", reader),
                osVersion = osVersion ?: throw missingProperty("osVersion", "os_version", reader),
                osVersionName = osVersionName ?: throw missingProperty("osVersionName",
                    "os_version_name", reader),
                deviceManufacturer = deviceManufacturer ?: throw missingProperty("deviceManufacturer",
                    "device_manufacturer", reader),
                deviceModel = deviceModel ?: throw missingProperty("deviceModel", "device_model",
                    reader),
                deviceCodename = deviceCodename ?: throw missingProperty("deviceCodename",
                    "device_codename", reader),
                userId = userId ?: throw missingProperty("userId", "user_id", reader),
                deviceId = deviceId ?: throw missingProperty("deviceId", "device_id", reader),
                deviceToken = deviceToken,
                deviceTokenType = deviceTokenType,
                currentLocale = currentLocale ?: throw missingProperty("currentLocale",
                    "current_locale", reader),
                pushPermissionGranted = pushPermissionGranted ?: throw missingProperty("pushPermissionGranted",
                    "push_permission_granted", reader),
                packages = packages ?: throw missingProperty("packages", "packages", reader),
                notificationPreferences = notificationPreferences ?: throw missingProperty("notificationPreferences",
                    "notification_preferences", reader))
    }

    /**
     * A null request is rejected outright. Callers that need to write a JSON null must use a
     * nullSafe() wrapper, as the exception message says.
     */
    override fun toJson(writer: JsonWriter, value_: UpdatesRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seventeen keys are written on every call, in the same order as the options list.
        // This includes device_token and device_token_type, whose null values are handed to the
        // nullable adapter instead of being left out here.
        writer.beginObject()
        writer.name("app_id")
        appIdAdapter.toJson(writer, value_.appId)
        writer.name("app_version")
        appVersionAdapter.toJson(writer, value_.appVersion)
        writer.name("app_edition")
        appIdAdapter.toJson(writer, value_.appEdition)
        writer.name("os_name")
        appIdAdapter.toJson(writer, value_.osName)
        writer.name("os_version")
        appVersionAdapter.toJson(writer, value_.osVersion)
        writer.name("os_version_name")
        appIdAdapter.toJson(writer, value_.osVersionName)
        writer.name("device_manufacturer")
        appIdAdapter.toJson(writer, value_.deviceManufacturer)
        writer.name("device_model")
        appIdAdapter.toJson(writer, value_.deviceModel)
        writer.name("device_codename")
        appIdAdapter.toJson(writer, value_.deviceCodename)
        writer.name("user_id")
        appIdAdapter.toJson(writer, value_.userId)
        writer.name("device_id")
        appIdAdapter.toJson(writer, value_.deviceId)
        writer.name("device_token")
        deviceTokenAdapter.toJson(writer, value_.deviceToken)
        writer.name("device_token_type")
        deviceTokenAdapter.toJson(writer, value_.deviceTokenType)
        writer.name("current_locale")
        appIdAdapter.toJson(writer, value_.currentLocale)
        writer.name("push_permission_granted")
        pushPermissionGrantedAdapter.toJson(writer, value_.pushPermissionGranted)
        writer.name("packages")
        packagesAdapter.toJson(writer, value_.packages)
        writer.name("notification_preferences")
        notificationPreferencesAdapter.toJson(writer, value_.notificationPreferences)
        writer.endObject()
    }
}
