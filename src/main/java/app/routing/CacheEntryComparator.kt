package app.routing

/**
 * Orders cached results oldest first, so RequestHandler.evictStale can drop the front of a list.
 */
class CacheEntryComparator : Comparator<RequestHandler.CacheEntry> {
    /**
     * Equal timestamps compare as equal, so a stable sort keeps them in their given order.
     */
    override fun compare(a: RequestHandler.CacheEntry, b: RequestHandler.CacheEntry) = a.timestamp.compareTo(b.timestamp)
}
