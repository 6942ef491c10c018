package requests

/**
 * A request that RequestHandler hands to its TransitApi handlers. Requests compare by value, so
 * an equal earlier request's cached result can serve a new one; RequestHandler still tracks
 * pending requests by identity.
 */
abstract class TransitRequest {
    /** Set by TransitRequestHandler.prepare once its queued calls for this request are dropped. */
    @Volatile
    var prepared: Boolean = false

    /** Set by RequestHandler.cancel; results of a cancelled request are not delivered. */
    @Volatile
    var cancelled: Boolean = false

    /** Whether a cached result of [other] answers this request too. */
    fun canReuse(other: TransitRequest): Boolean = this == other
}
