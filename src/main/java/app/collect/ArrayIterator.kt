/*
 * Walks a flat array of alternating keys and values from index up to the exclusive end, stepping
 * two slots per element.
 */
package app.collect

internal abstract class ArrayIterator<K, V, T> : Iterator<T> {

    @JvmField
    var index: Int = 0

    @JvmField
    var end: Int = 0

    @JvmField
    var array: Array<Any?> = ResultCallback.EMPTY.buffer

    fun reset(array: Array<Any?>, end: Int, index: Int) {
        this.array = array
        this.end = end
        this.index = index
    }

    final override fun hasNext(): Boolean {
        return index < end
    }
}
