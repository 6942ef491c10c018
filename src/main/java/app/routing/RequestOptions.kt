package app.routing

/**
 * Per-request overrides for handler selection and caching.
 */
class RequestOptions(
    /** Handler priority group to use, or -1 for all enabled handlers */
    val mode: Int,
    /** Whether cached results must not be used */
    val forceRefresh: Boolean
)
