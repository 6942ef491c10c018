/*
 * Groups three required values read from JSON: a localized support email, the social links and the
 * web links, each under its snake_case key.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AboutConfig(
    @Json(name = "support_email") val supportEmail: app.localization.LocalizedString,
    @JvmField
    @Json(name = "social_links") val socialLinks: AboutSocialLinks,
    @JvmField
    @Json(name = "web_links") val webLinks: AboutWebLinks,
)
