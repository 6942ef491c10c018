package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString
import hu.torsalor.menetrend.config.entities.common.FacebookPage

/**
 * Titles, URLs and the support email all share the LocalizedString type; only developer fields and
 * supportEmail are required.
 */
@JsonClass(generateAdapter = true)
data class AppInfo(
    @Json(name = "developer_title")
    val developerTitle: LocalizedString,

    @Json(name = "developer_url")
    val developerUrl: LocalizedString,

    @Json(name = "website_title")
    val websiteTitle: LocalizedString?,

    @Json(name = "website_url")
    val websiteUrl: LocalizedString?,

    @Json(name = "contact_title")
    val contactTitle: LocalizedString?,

    @Json(name = "contact_url")
    val contactUrl: LocalizedString?,

    @Json(name = "support_email")
    val supportEmail: LocalizedString,

    @Json(name = "facebook")
    val facebook: FacebookPage?,
)
