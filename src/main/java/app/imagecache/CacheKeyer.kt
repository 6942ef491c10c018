package app.imagecache

import m3.m_2

/**
 * Implementations may fold [options] into the key, as resource URIs do.
 */
interface CacheKeyer<T : Any> {

    /**
     * Converts [data] into a cache key.
     */
    fun key(data: T, options: m_2): String
}
