/*
 * Wraps a native search handle made by Database.createPathFinder. prepare passes search limits,
 * run searches from source to destination with the given callback and returns the native result,
 * and interrupt forwards to the native interrupt.
 */
package transit.impl.vegas

import local.LocalPathFinderCallback
import transit.model.Place

class PathFinder(
    val nativeHandle: Long
) {

    fun run(callback: LocalPathFinderCallback?, time: Long, arriveBy: Boolean, source: Place, destination: Place, maxResults: Int): Int {
        return runImpl(nativeHandle, callback, time, arriveBy, source, destination, maxResults)
    }

    fun prepare(beforeTime: Long, changePenalty: Int, walkFactor: Float, maxWalkingMeters: Int) {
        // afterTime is always passed as 0 here, so only beforeTime is configurable by callers.
        prepareImpl(nativeHandle, beforeTime, 0L, changePenalty, walkFactor, maxWalkingMeters)
    }

    fun interrupt() {
        interruptImpl(nativeHandle)
    }

    private external fun interruptImpl(finder: Long)
    private external fun prepareImpl(finder: Long, beforeTime: Long, afterTime: Long, changePenalty: Int, walkFactor: Float, maxWalkingMeters: Int)
    private external fun runImpl(finder: Long, callback: LocalPathFinderCallback?, time: Long, arriveBy: Boolean, source: Place, destination: Place, maxResults: Int): Int
}
