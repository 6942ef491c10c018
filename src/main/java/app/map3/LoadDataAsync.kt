package app.map3

import app.request.VehiclesRequest
import app.routing.RequestCallback
import results.TimedResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Asynchronously load data into request queue.
 * If a request is already in the queue, it will be removed and replaced with the new one.
 *
 * @param request the request for the data calculation
 * @param bounds the bounds that this data will cover
 * @return loaded data or null if we got interrupted or an error has occurred
 */
suspend fun VehicleLayer.loadDataAsync(
    request: VehiclesRequest,
    bounds: Bounds?,
    spanFactor: Double
): VehicleLayer.DataInfo? = suspendCoroutine { cont ->
    // cancel last calculation
    cachedRender?.let {
        // Only one request is pending at a time; the previous one is cancelled before the new one
        // is stored.
        iconCacheHelper.cancel(it)
    }
    // enqueue a new job
    cachedRender = request
    iconCacheHelper.enqueue(request, object : RequestCallback<VehiclesRequest, TimedResult> {
        override fun onError(request: VehiclesRequest, errorCode: Int) {
            cont.resume(null)
        }

        override fun onResult(request: VehiclesRequest, response: TimedResult) {
            // A finished flag marks an interrupted computation, so null is returned and nothing is
            // rendered.
            if (response.finished) {
                cont.resume(null) // computation was interrupted, don't render
            } else {
                cont.resume(VehicleLayer.DataInfo(
                    response.entries, bounds, spanFactor, response.duration
                ))
            }
        }

        override fun onComplete(request: VehiclesRequest) {
            // Clears the pending request so the next load has nothing to cancel.
            cachedRender = null
        }
    }, VehicleLayer.LOCK)
}
