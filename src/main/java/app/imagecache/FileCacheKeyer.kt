/*
 * Keys files by path, optionally adding the last-modified time so an edited file gets a new key.
 */
package app.imagecache

import java.io.File
import m3.m_2

internal class FileCacheKeyer(
    private val includeModified: Boolean
) : CacheKeyer<File> {
    override fun key(data: File, options: m_2): String {
        return if (includeModified) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
