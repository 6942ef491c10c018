/*
 * Telemetry record of device, OS, app and request details, serialized under dotted JSON keys. The
 * secondary constructor fills the device and OS fields from android.os.Build and the app fields
 * from fixed values. Callers supply only the request source and the geocoder status.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Build

@JsonClass(generateAdapter = true)
data class Telemetry(
    @Json(name = "device.codename") val deviceCodeName: String,
    @Json(name = "device.model") val deviceModel: String,
    @Json(name = "device.manufacturer") val deviceManufacturer: String,
    @Json(name = "os.version") val osVersion: Int,
    @Json(name = "os.geocoder.status") val osGeocoderStatus: String,
    @Json(name = "app.version.name") val appVersionName: String,
    @Json(name = "app.version.code") val appVersionCode: Int,
    @Json(name = "app.id") val appId: String,
    @Json(name = "request.source") val requestSource: String,
) {
    constructor(requestSource: String, geocoderStatus: String) : this(
        deviceCodeName = Build.DEVICE,
        deviceModel = Build.MODEL,
        deviceManufacturer = Build.MANUFACTURER,
        osVersion = Build.VERSION.SDK_INT,
        osGeocoderStatus = geocoderStatus,
        appVersionName = "2024.4.5.12957",
        appVersionCode = 12957,
        appId = "hu.example.menetrend.perth".split(".").last(),
        requestSource = requestSource,
    )
}
