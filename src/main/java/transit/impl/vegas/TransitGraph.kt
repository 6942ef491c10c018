/*
 * Holds a native graph handle plus the start time and options Database matches for reuse; finalize
 * frees the handle.
 */
package transit.impl.vegas

class TransitGraph internal constructor() {
    var nativeHandle = 0L
    var startTime = 0L
    var arriveBy = false
    var transferMode = 0

    private external fun destroyImpl(graph: Long)

    protected fun finalize() {
        destroyImpl(nativeHandle)
    }
}
