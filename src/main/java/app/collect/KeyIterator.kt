/*
 * Yields the key slot of each pair and skips the value beside it.
 */
package app.collect

internal class KeyIterator<K, V> : ArrayIterator<K, V, K?>() {

    override fun next(): K? {
        val index = index
        this.index = index + 2

        @Suppress("UNCHECKED_CAST")
        return array[index] as? K
    }

}
