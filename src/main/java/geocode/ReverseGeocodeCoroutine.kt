/*
 * Looks up the nearest address for a coordinate on the IO dispatcher and wraps it for the caller.
 * callback is an out-parameter written only on the paths that return null, so after a returned
 * PlaceNotice it keeps whatever the caller set. After a null return, the caller reads it to tell a
 * null address list from an IOException.
 */
package geocode

import android.location.Address
import android.location.Geocoder
import app.places.PlaceHelpers
import app.places2.PlaceNotice
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * 使用协程进行反向地理编码 响应
 * [lat] 要查找地点的纬度
 * [lon] 要查找地点的经度
 * 返回一个 PlaceNotice 对象；没有结果时返回带 "no_results" 提示的坐标地点；
 * 地址列表为 null 或发生 IOException 时返回空，并在 [callback] 中记录原因
 */
suspend fun reverseGeocodeResponse(
    lat: Double,
    lon: Double,
    callback: Ref.ObjectRef<String>,
) = withContext(Dispatchers.IO) {
    // Only IOException is caught; any other exception from Geocoder propagates to the caller.
    try {
        //从位置获取地址
        val addressList = Geocoder(App.instance).getFromLocation(
            lat,
            lon,
            1
        )
        if (addressList != null) {
            if (addressList.isNotEmpty()) {
                // With a maximum of one result requested, first() is the only entry.
                val address: Address = addressList.first()
                val location: GeoPlace =
                    PlaceHelpers.addressToGeoPlace(address)
                return@withContext PlaceNotice(location, null)
            } else {
                //无结果
                val location: GeoPlace = GeoPlace(
                    lat, lon,
                    String.format(
                        Locale.ENGLISH,
                        "[%.6f, %.6f]",
                        lat,
                        lon
                    ),
                    null,
                    true
                )
                //发布结果
                val err =
                    Notice(
                        "no_results",
                        App.instance.getString(R.string.no_results_nearby)
                    )
                // The fallback place is named by its coordinates to six decimals, with
                // Locale.ENGLISH keeping "." as the separator: 47.4979, 19.0402 gives "[47.497900,
                // 19.040200]".
                return@withContext PlaceNotice(
                    location,
                    err
                )
            }
        } else {
            // A distinct marker separates a null list from the "exception" case below.
            callback.element = "null"
        }
    } catch ( e : IOException) {
        callback.element = "exception"

    }
    //无结果或发生异常
    return@withContext null
}
