/*
 * Geocodes a place name inside a bounding box on the IO dispatcher, asks for up to ten candidates
 * and keeps only those in the region. Unlike the reverse lookup, an empty list from Geocoder gives
 * a null return with "empty" in callback. A non-empty list whose addresses all fall outside the
 * region still returns a PlaceListNotice with an empty place list and the no_results notice.
 */
package geocode

import android.location.Geocoder
import app.places.PlaceHelpers
import app.places2.PlaceListNotice
import geometry.Region
import geoutil.RegionUtils
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice
import hu.torsalor.menetrend.config.entities.common.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * 使用协程按名称进行地理编码 响应
 * 在 [bounds] 范围内查找 [name]，只保留位于 [region] 内的地址
 * 返回一个 PlaceListNotice 对象；没有保留的地址时附带 "no_results" 提示；
 * 地址列表为空、为 null 或发生 IOException 时返回空，并在 [callback] 中记录原因
 */
suspend fun searchByNameResponse(
    name: String,
    bounds: LatLngBounds,
    region: Region,
    callback: Ref.ObjectRef<String>,
) = withContext(Dispatchers.IO) {
    // The bounds are passed as the lower-left corner, then the upper-right corner, with ten as the
    // result limit.
    try {
        //按名称获取地址
        val addressList = Geocoder(App.instance).getFromLocationName(
            name,
            10,
            bounds.minLat,
            bounds.minLon,
            bounds.maxLat,
            bounds.maxLon
        )
        if (addressList != null) {
            if (addressList.isNotEmpty()) {
                val places = ArrayList<GeoPlace>()
                // Addresses that pass the region test keep the order Geocoder returned them in.
                for (address in addressList) {
                    //跳过区域外的地址
                    if (!RegionUtils.containsPoint(region, address.latitude, address.longitude)) {
                        continue
                    }
                    places.add(PlaceHelpers.addressToGeoPlace(address))
                }
                // E.g. three hits with one inside the region give a one-place list and no notice,
                // while three hits all outside give an empty list plus the notice.
                val notice =
                    if (places.isEmpty()) Notice("no_results", App.instance.getString(R.string.no_results_nearby)) else null
                return@withContext PlaceListNotice(places, null, notice)
            }
            // Reached only for an empty list, since the non-empty branch always returns.
            callback.element = "empty"
        } else {
            callback.element = "null"
        }
    } catch (e: IOException) {
        callback.element = "exception"
    }
    //无结果或发生异常
    return@withContext null
}
