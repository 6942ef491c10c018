package transit.api

/**
 * Thrown by [ApiClient.execute] when a call fails because it was canceled (TransitRequestHandler
 * cancels the calls of a request it prepares again), so that fetch can answer "Canceled" rather
 * than a network error.
 */
class CanceledException : Exception()
