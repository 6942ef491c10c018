package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.LinkAddress
import hu.torsalor.menetrend.config.entities.common.FacebookPage

/**
 * Titles, URLs and the support email all share the LinkAddress type; only developer fields and
 * supportEmail are required.
 */
@JsonClass(generateAdapter = true)
data class AppInfo(
    @Json(name = "developer_title")
    val developerTitle: LinkAddress,

    @Json(name = "developer_url")
    val developerUrl: LinkAddress,

    @Json(name = "website_title")
    val websiteTitle: LinkAddress?,

    @Json(name = "website_url")
    val websiteUrl: LinkAddress?,

    @Json(name = "contact_title")
    val contactTitle: LinkAddress?,

    @Json(name = "contact_url")
    val contactUrl: LinkAddress?,

    @Json(name = "support_email")
    val supportEmail: LinkAddress,

    @Json(name = "facebook")
    val facebook: FacebookPage?,
)
