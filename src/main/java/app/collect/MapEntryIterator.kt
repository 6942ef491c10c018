/*
 * Yields each pair as a new MapEntry that also carries the backing map the key and value were read
 * from.
 */
package app.collect

internal class MapEntryIterator<K, V>(@JvmField val map: BackingMap<K, V>) : ArrayIterator<K, V, MapEntry<K, V>?>() {

    override fun next(): MapEntry<K, V>? {
        val index = index
        this.index = index + 2

        @Suppress("UNCHECKED_CAST")
        return MapEntry(map, array[index] as K, array[index + 1] as V)
    }
}
