package hu.torsalor.menetrend.config.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import validation.Validatable
import hu.torsalor.menetrend.config.entities.data.DataForRegion
import hu.torsalor.menetrend.config.entities.data.Region

@JsonClass(generateAdapter = true)
data class DataConfig(
    @Json(name = "version") val version: Int,
    @Json(name = "regions") val regions: List<Region>,
) : Validatable {

    /**
     * Regions without data are accepted as unsupported. Every region with data must satisfy the
     * link, RSS and web view rules.
     */
    override fun isValid(): Boolean =
        version >= 69
            && regions.all { region ->
                val data = region.data ?: return@all true
                // staticLinks
                data.informationConfig.staticLinks.run {
                    // A region with enabled static links must have a non-null link list. Each link
                    // target must set exactly one of url or (facebook xor twitter); for example,
                    // facebook alone passes, while facebook with url fails.
                    !enabled
                        || links?.all { link ->
                        link.target.let {
                            (it.facebook != null) xor (it.twitter != null) != (it.url != null)
                        }
                    } ?: return@all false
                }
                    // rssNews
                    && data.informationConfig.rssFeeds.let { !it.enabled || it.rssFeeds != null }
                    // webView
                    && data.informationConfig.staticPage.let { !it.enabled || it.url != null }
            }

    /**
     * Throws AssertionError when the id is unknown or the region has no data, so callers must
     * already hold a valid region id.
     */
    fun findRegion(regionId: String): DataForRegion {
        val region = regions.firstOrNull { it.id == regionId }
            ?: throw AssertionError("Region not found: $regionId")
        return region.data ?: throw AssertionError("Region not supported: $regionId")
    }
}
