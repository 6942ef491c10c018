package search

import app.routing.PathFinder
import local.LocalPathFinderCallback
import transit.impl.vegas.Database
import transit.model.PathInfo
import transit.model.Place

/**
 * Runs trip searches on the region's native engine: each search gets a fresh native finder,
 * prepared with the walking settings last given, and runs to completion on the caller's thread,
 * passing every path found to the listener as it arrives.
 */
class PathSearcher(private val database: Database, private val listener: PathFinder.SearchListener) :
    PathFinder, LocalPathFinderCallback {
    private var maxWalkDistance = 0
    private var walkingSpeed = 0f
    private var unboardingTime = 0
    /**
     * Volatile because cancelSearch must come from another thread while startSearch is blocked in
     * run.
     */
    @Volatile
    private var finder: transit.impl.vegas.PathFinder? = null

    override fun setWalkConfig(maxWalkDistance: Int, walkingSpeed: Float, accessibleOnly: Boolean, unboardingTime: Int) {
        this.maxWalkDistance = maxWalkDistance
        this.walkingSpeed = walkingSpeed
        this.unboardingTime = unboardingTime
    }

    /**
     * [maxTransfers] brings the data source's transport mode code and the last argument the number
     * of paths to find (OfflineDataSource's 3); the engine takes no mode and no accessible-only setting.
     */
    override fun startSearch(startTime: Long, isArrivalBasedSearch: Boolean, origStop: Place, destStop: Place,
                             maxTransfers: Int, maxWalkDistance: Int) {
        val finder = database.createPathFinder()
        this.finder = finder
        listener.onSearchStarted(this)
        // prepare takes the walk distance from setWalkConfig, while run gets the one passed to
        // this call.
        finder.prepare(startTime, unboardingTime, walkingSpeed, this.maxWalkDistance)
        val resultCode = finder.run(this, startTime, isArrivalBasedSearch, origStop, destStop, maxWalkDistance)
        // Cleared before the end is reported, so a late cancelSearch finds no finder.
        this.finder = null
        listener.onSearchFinished(this, resultCode)
    }

    override fun cancelSearch() {
        // With no search running, finder is null and this does nothing.
        finder?.interrupt()
    }

    override fun onPathFound(path: PathInfo) {
        listener.onSearchResult(this, path)
    }
}
