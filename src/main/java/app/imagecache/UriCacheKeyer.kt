/*
 * Keys URIs by their string form; android.resource URIs also get the night-mode bits of uiMode, so
 * light and dark variants are cached separately.
 */
package app.imagecache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import m3.m_2

internal class UriCacheKeyer : CacheKeyer<Uri> {
    override fun key(data: Uri, options: m_2): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data-${options.a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            data.toString()
        }
    }
}
