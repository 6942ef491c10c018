package hu.torsalor.menetrend.config.entities.app

import app.localization.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The app config's content section: links the app opens or sends. Only the favorite watcher's test
 * notification link is read (WelroZoActivity puts it into the local test push it shows).
 */
@JsonClass(generateAdapter = true)
data class ContentConfig(
    @Json(name = "links") val links: Links,
) {
    /**
     * Each nested class gets its own adapter, such as ContentConfig_LinksJsonAdapter. A missing
     * key at any level fails the whole config read.
     */
    @JsonClass(generateAdapter = true)
    data class Links(
        // The backend names the feature "favorite watcher" (its v3/favorite-watcher API path).
        @Json(name = "favorite_watcher") val welroZo: WelroZo,
    )

    @JsonClass(generateAdapter = true)
    data class WelroZo(
        @Json(name = "test_notification") val testNotification: LocalizedString,
    )
}
