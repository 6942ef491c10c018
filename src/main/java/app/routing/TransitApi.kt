package app.routing

import requests.TransitRequest
import results.Result

/**
 * A source of transit data that processes requests.
 */
interface TransitApi {
    /**
     * Returns true if this handler can process the given request.
     */
    fun canHandle(request: TransitRequest): Boolean
    /**
     * Returns true if the result of this handler for the request is delivered
     * on the caller's thread, without being cached.
     */
    fun isDeferrable(request: TransitRequest): Boolean
    /**
     * Called on every handler when a request is cancelled.
     */
    fun prepare(request: TransitRequest)

    /**
     * Process the given request.
     * Returns the result for the request.
     */
    fun process(request: TransitRequest): Result
}
