/*
 * Iterates over an array, with y holding the index of the next element to return.
 */
package app.json.adapter

import java.util.NoSuchElementException

class b_2<T>(array: Array<T>) : Iterator<T> {
    @JvmField
    var y = 0

    @JvmField
    val x: Array<T> = array

    override fun hasNext() = y < x.size
    /**
     * Past the end, the post-increment is undone before throwing, so y stays at the array size and
     * later calls keep failing the same way.
     */
    override fun next(): T = try { x[y++] } catch (e: ArrayIndexOutOfBoundsException) { y--; throw NoSuchElementException(e.message) }
}
