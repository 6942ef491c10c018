/*
 * Describes the information section of the configuration as JSON-mapped data with four
 * sub-sections: service alerts, static links, RSS feeds and a single web page. Each sub-section
 * has its own enabled flag and an optional payload. Every section and flag defaults to absent or
 * off, so a missing or partial object still yields a non-null, fully disabled configuration.
 * anyEnabled combines the four flags into one check.
 */
package hu.torsalor.menetrend.config.entities.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.localization.LocalizedString
import hu.torsalor.menetrend.config.entities.common.FacebookPage
import hu.torsalor.menetrend.config.entities.common.TwitterPage

@JsonClass(generateAdapter = true)
data class InformationConfig(
    @Json(name = "service_alerts") val serviceAlerts: ServiceAlertsConfig = ServiceAlertsConfig(),
    @Json(name = "static_links") val staticLinks: StaticLinksConfig = StaticLinksConfig(),
    @Json(name = "rss_feeds") val rssFeeds: RssNewsConfig = RssNewsConfig(),
    @Json(name = "static_page") val staticPage: WebViewConfig = WebViewConfig()
) {
    /**
     * True if at least one of the four section flags is set, and false with all defaults.
     */
    fun anyEnabled() = serviceAlerts.enabled || staticLinks.enabled || rssFeeds.enabled || staticPage.enabled

    @JsonClass(generateAdapter = true)
    data class ServiceAlertsConfig(
        @Json(name = "enabled") val enabled: Boolean = false
    )

    /**
     * links is null when the key is missing or explicitly null, regardless of enabled, so code
     * using it must allow for an enabled section with no links.
     */
    @JsonClass(generateAdapter = true)
    data class StaticLinksConfig(
        @Json(name = "enabled") val enabled: Boolean = false,
        @Json(name = "links") val links: List<StaticLink>? = null
    ) {
        /**
         * None of these fields has a default, so every link entry must supply all five keys to be
         * read.
         */
        @JsonClass(generateAdapter = true)
        data class StaticLink(
            @Json(name = "id") val id: String,
            @Json(name = "icon_id") val iconId: String,
            @Json(name = "name") val name: LocalizedString,
            @Json(name = "description") val description: LocalizedString,
            @Json(name = "target") val target: Target
        ) {
            /**
             * All three destinations are optional and any combination may be present; note that
             * the forceExternal key is camelCase, unlike the snake_case keys elsewhere.
             */
            @JsonClass(generateAdapter = true)
            data class Target(
                @Json(name = "url") val url: LocalizedString? = null,
                @Json(name = "facebook") val facebook: FacebookPage? = null,
                @Json(name = "twitter") val twitter: TwitterPage? = null,
                @Json(name = "forceExternal") val forceExternal: Boolean = false
            )
        }
    }

    /**
     * As with static links, rssFeeds can be null even when enabled is true.
     */
    @JsonClass(generateAdapter = true)
    data class RssNewsConfig(
        @Json(name = "enabled") val enabled: Boolean = false,
        @Json(name = "rss_feeds") val rssFeeds: List<RssFeed>? = null
    ) {
        @JsonClass(generateAdapter = true)
        data class RssFeed(
            @Json(name = "id") val id: String,
            @Json(name = "long_name") val longName: LocalizedString,
            @Json(name = "short_name") val shortName: LocalizedString,
            @Json(name = "url") val url: LocalizedString
        )
    }

    /**
     * title and url stay nullable even when enabled is true.
     */
    @JsonClass(generateAdapter = true)
    data class WebViewConfig(
        @Json(name = "enabled") val enabled: Boolean = false,
        @Json(name = "title") val title: LocalizedString? = null,
        @Json(name = "url") val url: LocalizedString? = null
    )
}
