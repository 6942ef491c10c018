/*
 * Yields the value slot of each pair, one position after its key.
 */
package app.collect

internal class ValueIterator<K, V> : ArrayIterator<K, V, V?>() {

    override fun next(): V? {
        val index = index
        this.index = index + 2

        @Suppress("UNCHECKED_CAST")
        return array[index + 1] as? V
    }

}
