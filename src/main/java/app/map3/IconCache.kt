/*
 * Station icon bitmaps keyed by icon info, holding at most 1024 entries.
 */
package app.map3

import android.graphics.Bitmap
import android.util.LruCache

class IconCache {
    val cache: LruCache<MobilityStationIconInfo, Bitmap> = LruCache(1024)
}
