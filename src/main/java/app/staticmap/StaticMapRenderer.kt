package app.staticmap

import android.content.Context
import android.graphics.Bitmap

/**
 * Draws a static map into a bitmap of the given pixel size with the map snapshotter; a failed
 * snapshot throws StaticMapException, which StaticMapManager catches and logs.
 */
class StaticMapRenderer {
	/**
	 * The width and height are passed on unchanged; nothing here checks or scales them.
	 */
	suspend fun render(context: Context, data: StaticMapData, width: Int, height: Int): Bitmap =
		snapshot(context, data, width, height)
}
