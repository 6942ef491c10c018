package app.imageloader

import android.graphics.Bitmap

interface ImageCache {


	// Get image from cache
	fun fetch(request: ImageRequest): ImageResult

	// Put image to cache
	fun put(request: ImageRequest, bitmap: Bitmap, extras: Map<String, Any>, size: Int)

	// Set maximum size for the cache
	fun setMaxSize(size: Int)

}
