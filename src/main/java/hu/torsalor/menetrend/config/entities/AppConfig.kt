/*
 * Holds the app configuration that Moshi decodes from JSON, using the key names given in the @Json
 * annotations, and reports through isValid whether the decoded values are usable. The iap and
 * announcement properties may be absent and default to null; every other property is required.
 */
package hu.torsalor.menetrend.config.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import validation.Validatable
import hu.torsalor.menetrend.config.entities.app.AboutConfig
import hu.torsalor.menetrend.config.entities.app.AdsConfig
import hu.torsalor.menetrend.config.entities.app.ColibriConfig
import hu.torsalor.menetrend.config.entities.app.ContentConfig
import hu.torsalor.menetrend.config.entities.app.IapConfig
import hu.torsalor.menetrend.config.entities.app.MapsConfig
import hu.torsalor.menetrend.config.entities.app.OverlayConfig

@JsonClass(generateAdapter = true)
data class AppConfig(
    @Json(name = "version") val version: Int,
    @JvmField
    @Json(name = "about") val aboutConfig: AboutConfig,
    @Json(name = "ads") val ads: AdsConfig,
    @Json(name = "iap") val iap: IapConfig? = null,
    @Json(name = "announcement") val announcement: OverlayConfig? = null,
    @Json(name = "maps") val maps: MapsConfig,
    @Json(name = "colibri") val colibri: ColibriConfig,
    @Json(name = "content") val content: ContentConfig,
) : Validatable {

    /**
     * Needs version 19 or higher, non-empty AdMob publisher and unit ids, and all four Mapbox
     * style URLs, plus the Colibri base URL and key. Huawei unit ids are checked only when a
     * Huawei config exists. For example, version 18 fails whatever the other values are.
     */
    override fun isValid(): Boolean =
        version >= 19
            && ads.admob.let { it.publisherId.isNotEmpty() && it.adUnitIds.isNotEmpty() }
            && (ads.huawei?.adUnitIds?.isNotEmpty() ?: true)
            && maps.mapbox.let {
            it.normalLight.styleUrl.isNotEmpty()
                && it.normalDark.styleUrl.isNotEmpty()
                && it.staticLight.styleUrl.isNotEmpty()
                && it.staticDark.styleUrl.isNotEmpty()
        }
            && colibri.let { it.baseApiUrl.isNotEmpty() && it.apiKey.isNotEmpty() }
}
