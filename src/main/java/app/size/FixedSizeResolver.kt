/*
 * Returns the size it was built with, without suspending; two resolvers are equal when their sizes
 * are equal.
 */
package app.size

/** Compute image size based on [Size]. */
class FixedSizeResolver(val size: Size) : app.size.SizeResolver {

    override suspend fun size(): Size {
        return size
    }

    override fun equals(other: Any?) = this === other ||
            other is app.size.FixedSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()
}
