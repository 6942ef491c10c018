/*
 * Callback receiving a FareInfo result once it is available.
 */
package app.listeners

import app.transit.simple.FareInfo

interface ResultCallback {
    fun onResult(results: FareInfo)
}
