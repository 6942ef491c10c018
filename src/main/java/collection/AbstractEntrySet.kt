/*
 * Entry-set base with final contains and remove that work through x of this set cast to e_2.
 * remove returns true only when i gives a non-negative result for the key and y holds the entry's
 * value there.
 */
package collection

import Ua.h_2
import Va.e_2

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : h_2<E>() {
    final override fun contains(element: E): Boolean {
        val map = (this as e_2<K, V>).x
        return map.g(element)
    }

    final override fun remove(element: E): Boolean {
        val map = (this as e_2<K, V>).x
        map.c()
        var i = map.i(element.key)
        val mapping: Any? = if (i >= 0) map.y!![i] else null
        if (i >= 0 && mapping == element.value) {
            map.m(i)
            return true
        }
        return false
    }
}
