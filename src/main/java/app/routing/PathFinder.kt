package app.routing

import transit.model.PathInfo
import transit.model.Place

/**
 * A routing engine that reports search progress to a listener.
 */
interface PathFinder {
    /**
     * Event-based interface for sending path search results to listeners.
     */
    interface SearchListener {
        /**
         * Called when the routing engine has produced a new result for the search.
         */
        fun onSearchResult(pathFinder: PathFinder, result: PathInfo)

        /**
         * Called when a search was started by the routing engine, before the first
         * onSearchResult() is sent.
         */
        fun onSearchStarted(pathFinder: PathFinder)

        /**
         * Called when the search has finished, with its result code.
         */
        fun onSearchFinished(pathFinder: PathFinder, resultCode: Int)
    }

    /**
     * Starts a new search.
     *
     * @param startTime     The starting time of the search
     * @param isArrivalBasedSearch   Whether the search is based on the arrival time instead of departure (false).
     * @param origStop      The starting place
     * @param destStop      The destination place
     */
    fun startSearch(startTime: Long, isArrivalBasedSearch: Boolean,
                    origStop: Place, destStop: Place, maxTransfers: Int, maxWalkDistance: Int)

    /**
     * Configures following searches with the given walking settings.
     */
    fun setWalkConfig(maxWalkDistance: Int,
                      walkingSpeed: Float, accessibleOnly: Boolean, unboardingTime: Int)

    /**
     * Stops any active search operation.
     */
    fun cancelSearch()
}
