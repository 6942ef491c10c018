/*
 * Holds seven required AboutPageLink entries, each under its own snake_case JSON key; since
 * AboutPageLink only defaults its external flag, every entry still needs a url. @JvmField exposes
 * each as a public field.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AboutWebLinks(
    @JvmField
    @Json(name = "developer") val developer: AboutPageLink,
    @JvmField
    @Json(name = "maps") val maps: AboutPageLink,
    @JvmField
    @Json(name = "data_sources") val dataSources: AboutPageLink,
    @JvmField
    @Json(name = "website") val website: AboutPageLink,
    @JvmField
    @Json(name = "blog") val blog: AboutPageLink,
    @JvmField
    @Json(name = "terms_of_use") val termsOfUse: AboutPageLink,
    @JvmField
    @Json(name = "privacy_policy") val privacyPolicy: AboutPageLink,
)
