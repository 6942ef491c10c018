package app.size

/** Resolves a [Size]. */
interface SizeResolver {

    /**
     * Suspends until a size is known; a view-backed resolver may wait for layout.
     */
    suspend fun size(): Size
}
