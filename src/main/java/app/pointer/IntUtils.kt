/*
 * Exposes integer equality as a plain function on a marked singleton.
 */
package app.pointer

import app.support.RuntimeTypeMarker

@RuntimeTypeMarker
object IntUtils {
    fun isEqual(a: Int, b: Int): Boolean {
        return a == b
    }
}
