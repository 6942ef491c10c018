/*
 * Lets callbacks register and unregister for changes to an ObservableLocation.
 */
package app.transit.simple

interface LocationObserver {
    fun removeObserver(observer: Callback)
    fun addObserver(observer: Callback)

    fun interface Callback {
        fun onLocationChanged(location: ObservableLocation)
    }
}
