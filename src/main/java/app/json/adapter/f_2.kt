/*
 * Copies a collection's elements into an Object array the way Collection.toArray does, trusting
 * the iterator rather than the reported size. Both functions start with an array sized from size.
 * They grow it by about half when the iterator yields more elements, and trim it or mark the end
 * when it yields fewer. For empty input, a returns the shared empty array.
 */
@file:JvmName("f_2")

package app.json.adapter

import java.util.Arrays

/**
 * Shared zero-length result, so every empty copy from a returns this same instance.
 */
@JvmField
val a: Array<Any?> = arrayOfNulls(0)

/**
 * Returns a new array holding exactly the iterator's elements; e.g. size 3 with only 2 elements
 * yields a length-2 copy, and size 3 with 0 elements yields the shared empty array.
 */
@Ta.a_2
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                // Array is full; with size 3 and a fourth element, the length grows to (3*3+1)/2 =
                // 5 and is trimmed to 4 once the iterator ends.
                if (next >= result.size) {
                    if (!iterator.hasNext()) return result
                    // the collection yielded more elements than it reported, grow by about half
                    var newSize = (next * 3 + 1) ushr 1
                    // When the growth step gives no larger size, as after Int overflow, the length
                    // jumps to a fixed cap; if the count is already at the cap, nothing can grow.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) throw OutOfMemoryError()
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than reported: trim to the count so no trailing nulls remain.
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
    }
    return a
}

/**
 * Fills the caller's array when size fits in it, otherwise a new array of the same component type;
 * a null array throws before the collection is read.
 */
@Suppress("UNCHECKED_CAST")
@Ta.a_2
fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // Empty input: only slot 0 is cleared, marking the end for callers that scan for null; the
        // array itself is returned.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // Reflection keeps the runtime element type, so a String[] argument yields a String[] even
    // when it must be replaced.
    var result: Array<Any?> = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        val next = i + 1
        result[i] = iterator.next()
        // An exact fit returns the array with no null marker, since no slot is left after the last
        // element.
        if (next >= result.size) {
            if (!iterator.hasNext()) return result
            // the collection yielded more elements than it reported, grow by about half
            var newSize = (next * 3 + 1) ushr 1
            if (newSize <= next) {
                newSize = 2147483645
                if (next >= 2147483645) throw OutOfMemoryError()
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            // Caller's array longer than the contents: the slot after the last element is set to
            // null and later slots keep their old values; e.g. length 5 with 3 elements clears
            // index 3 only.
            if (result === array) {
                array[next] = null
                return array
            }
            return Arrays.copyOf(result, next)
        }
        i = next
    }
}
