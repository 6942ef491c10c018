/*
 * On an event it ignores the exception, calls MapboxLogger.d, clears the snapshotter's d and e,
 * then cancels natively.
 */
package app.staticmap

import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter
import events.EventSink
import mapbox.MapboxLogger

class SnapshotCancelHandler(private val snapshotter: MapSnapshotter) : EventSink {
	override fun onEvent(exception: Throwable?): Any {
		val snapshotter = snapshotter
		MapboxLogger.d("Mbgl-MapSnapshotter")
		snapshotter.d = null
		snapshotter.e = null
		snapshotter.nativeCancel()
		return Unit
	}

}
