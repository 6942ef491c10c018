/*
 * Defines the JSON body for reporting consent choices along with user, device and app identity;
 * each property maps to a snake_case key through @Json. generateAdapter ties each class to its
 * generated Moshi adapter.
 */
package hu.torsalor.menetrend.api.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentRequest(
        @Json(name = "user_id") val userId: String,
        @Json(name = "device_id") val deviceId: String,
        @Json(name = "app_id") val appId: String,
        @Json(name = "app_version") val appVersion: Int,
        @Json(name = "os_name") val osName: String,
        @Json(name = "test_device") val testDevice: Boolean,
        @Json(name = "consent_data") val consentData: ConsentData
) {

    /**
     * adsPersonalisationState is the only nullable property in either class, so it alone may be
     * null or absent when read.
     */
    @JsonClass(generateAdapter = true)
    data class ConsentData(
            @Json(name = "tos_accepted_date") val tosAcceptedDate: Long,
            @Json(name = "ads_accepted_date") val adsAcceptedDate: Long,
            @Json(name = "ads_personalisation_date") val adsPersonalisationDate: Long,
            @Json(name = "ads_personalisation_state") val adsPersonalisationState: String?
    )
}
