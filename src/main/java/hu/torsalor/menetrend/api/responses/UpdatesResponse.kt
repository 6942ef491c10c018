/*
 * Holds an optional app_info object and a required updates list. Only appInfo has a default, so
 * updates must always be supplied.
 */
package hu.torsalor.menetrend.api.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.api.entities.AppInfo
import hu.torsalor.menetrend.api.entities.UpdateInfo

@JsonClass(generateAdapter = true)
class UpdatesResponse(
    @Json(name = "app_info")
    val appInfo: AppInfo? = null,

    @Json(name = "updates")
    val updates: List<UpdateInfo>
)
