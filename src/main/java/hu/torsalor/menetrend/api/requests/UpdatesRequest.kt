/*
 * Defines the JSON body that describes the running app, OS, device, user and locale, plus a list
 * of region packages with versions and flags and a list of per-region notification switches. Only
 * deviceToken and deviceTokenType may be null; both lists are non-null List types that may still
 * be empty.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This is a plain class rather than a data class, so instances compare by identity and get no
 * generated toString, unlike the two nested types.
 */
@JsonClass(generateAdapter = true)
class UpdatesRequest(
        @Json(name = "app_id") val appId: String,
        @Json(name = "app_version") val appVersion: Int,
        @Json(name = "app_edition") val appEdition: String,
        @Json(name = "os_name") val osName: String,
        @Json(name = "os_version") val osVersion: Int,
        @Json(name = "os_version_name") val osVersionName: String,
        @Json(name = "device_manufacturer") val deviceManufacturer: String,
        @Json(name = "device_model") val deviceModel: String,
        @Json(name = "device_codename") val deviceCodename: String,
        @Json(name = "user_id") val userId: String,
        @Json(name = "device_id") val deviceId: String,
        @Json(name = "device_token") val deviceToken: String?,
        @Json(name = "device_token_type") val deviceTokenType: String?,
        @Json(name = "current_locale") val currentLocale: String,
        @Json(name = "push_permission_granted") val pushPermissionGranted: Boolean,
        @Json(name = "packages") val packages: List<UpdatePackage>,
        @Json(name = "notification_preferences") val notificationPreferences: List<NotificationPreference>
) {

    /**
     * Each entry links a regionId to a path and integer version, with enabled and tester flags.
     */
    @JsonClass(generateAdapter = true)
    data class UpdatePackage(
            @Json(name = "region_id") val regionId: String,
            @Json(name = "path") val path: String,
            @Json(name = "version") val version: Int,
            @Json(name = "enabled") val enabled: Boolean,
            @Json(name = "tester") val tester: Boolean
    )

    @JsonClass(generateAdapter = true)
    data class NotificationPreference(
            @Json(name = "region_id") val regionId: String,
            @Json(name = "transit_notifications_enabled") val transitNotificationsEnabled: Boolean,
    )
}
