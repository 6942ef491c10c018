/*
 * Yields each key/value pair of the shared flat array as a new SimpleEntry, reading the adjacent
 * slots index and index + 1.
 */
package app.collect

internal class EntryIterator<K, V> : ArrayIterator<K, V, MutableMap.MutableEntry<K, V>?>() {

    override fun next(): MutableMap.MutableEntry<K, V>? {
        val index = index
        this.index = index + 2

        @Suppress("UNCHECKED_CAST")
        return SimpleEntry(array[index] as K, array[index + 1] as V)
    }
}
