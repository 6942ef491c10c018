package app.map3

import android.graphics.Bitmap
import android.util.LruCache

/**
 * The vehicle layer's drawn bitmaps, kept across renders so that vehicles of the same look share one
 * bitmap: route badges by [VehicleIconKey], bearing arrows by [VehicleArrowInfo].
 */
class VehicleIconCache {
    /**
     * Holds at most 1024 bitmaps each, evicting the least recently used.
     */
    val icons: LruCache<VehicleIconKey, Bitmap> = LruCache(1024)
    /**
     * Arrows use the same limit, keyed by VehicleArrowInfo, so arrows of one look share a bitmap.
     */
    val arrows: LruCache<VehicleArrowInfo, Bitmap> = LruCache(1024)
}
