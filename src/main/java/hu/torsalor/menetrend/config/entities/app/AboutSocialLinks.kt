/*
 * Holds three required social page entries keyed facebook, instagram and twitter, with no
 * defaults; @JvmField makes each a public Java field instead of a getter.
 */
package hu.torsalor.menetrend.config.entities.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.config.entities.common.FacebookPage
import hu.torsalor.menetrend.config.entities.common.InstagramPage
import hu.torsalor.menetrend.config.entities.common.TwitterPage

@JsonClass(generateAdapter = true)
data class AboutSocialLinks(
    @JvmField
    @Json(name = "facebook") val facebook: FacebookPage,
    @JvmField
    @Json(name = "instagram") val instagram: InstagramPage,
    @JvmField
    @Json(name = "twitter") val twitter: TwitterPage,
)
