/*
 * Returns bitmaps keyed by map data and pixel size: first from a four-entry LRU cache, then from
 * an in-flight render for the same key, then from a new GlobalScope render that fills the cache.
 */
package app.staticmap

import hu.torsalor.menetrend.App
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import app.net.NetworkMonitor

object StaticMapManager {

	@JvmField val bitmapCache = android.util.LruCache<CacheKey, android.graphics.Bitmap>(4)
	private val bitmapCacheLock = Object()

	@JvmField val keyedBitmaps = android.util.LruCache<String, android.graphics.Bitmap>(12)
	@JvmField val keyedBitmapsLock = Object()

	private val renderJobs = LinkedHashMap<CacheKey, kotlinx.coroutines.Deferred<android.graphics.Bitmap?>?>()
	@JvmField val renderJobsLock = Object()

	private val renderer = StaticMapRenderer()

	suspend fun getOrRenderMapAsync(context: android.content.Context, data: StaticMapData, width: Int, height: Int): android.graphics.Bitmap? {
		val key = CacheKey(data, width, height)

		// Check cache
		val cachedBitmap = synchronized(bitmapCacheLock) {
			bitmapCache[key]
		}
		if (cachedBitmap != null) return cachedBitmap

		// Get existing job or start a new one
		val renderJob = synchronized(renderJobsLock) {
			renderJobs[key]
		}
		if (renderJob != null) {
			return renderJob.await()
		}

		// A render starts only when the download_minimaps preference is on (default true) or the
		// active network is not metered; otherwise null is returned.
		if (App.getInstance().prefs.getBoolean("download_minimaps", true) || !NetworkMonitor.connectivityManager.isActiveNetworkMetered) {
			// Render map in global context
			val renderJob_ = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
				try {
					renderer.render(context, data, width, height).also {
						synchronized(bitmapCacheLock) {
							bitmapCache.put(key, it)
						}
					}
				} catch (e: StaticMapException) {
					Timber.e(e)
					null
				}
			}

			// Add render job
			synchronized(renderJobsLock) {
				renderJobs.put(key, renderJob_)
			}

			return try {
				// After 10 seconds the caller gets null, but the job keeps running and may still
				// fill the cache.
				withTimeoutOrNull(10000) {
					renderJob_.await()
				}
			} finally {
				// Remove render job
				synchronized(renderJobsLock) {
					// The key stays mapped to null, so the lookup above finds no job and a later
					// call starts a new render.
					renderJobs.put(key, null)
				}
			}
		}

		return null
	}

	data class CacheKey(val data: StaticMapData, val width: Int, val height: Int)
}
