package app.routing

import requests.TransitRequest
import results.Result

/**
 * Callback for delivering the results of a request.
 */
interface RequestCallback<Q : TransitRequest, T : Result> {
    /**
     * Called when a request fails or is cancelled, with an error code.
     */
    fun onError(request: Q, errorCode: Int)

    /**
     * Called when a request was successfully completed.
     */
    fun onResult(request: Q, result: T)

    /**
     * Called last, after the final [onError] or [onResult] for the request.
     */
    fun onComplete(request: Q)
}
