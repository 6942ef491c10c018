package app.routing

import app.api.RegionApi
import requests.RoutePlanRequest
import results.SearchResult
import transit.impl.vegas.Database
import transit.model.PathInfo
import transit.model.Place

/**
 * The online path finder of the directions screen: each search goes as a RoutePlanRequest to the
 * region's remote planner (handler group 2 of the region's chain, which [RegionApi] built on the
 * region's [database]), fresh rather than from the cache, and its answer comes back to [listener]
 * as the offline path finder's does: started, each path, finished with the status code.
 */
class DefaultPathFinder(
    regionId: String,
    database: Database,
    private val listener: PathFinder.SearchListener
) : PathFinder, RequestCallback<RoutePlanRequest, SearchResult> {

    /**
     * The region's chain is looked up once, when the finder is made.
     */
    private val chain = RegionApi.get(regionId).chain

    // Set by setWalkConfig, which the data source calls before its first search.
    private var config: TripPlanConfig? = null

    // The running search; answers to an older, cancelled one are dropped.
    private var request: RoutePlanRequest? = null
    /**
     * The current search's outcome: the result total or an error code. It is reset per search and
     * reported on completion.
     */
    private var status = 0

    override fun setWalkConfig(maxWalkDistance: Int, walkingSpeed: Float, accessibleOnly: Boolean, unboardingTime: Int) {
        // startSearch needs this config and throws NullPointerException when this was not called
        // first.
        config = TripPlanConfig(maxWalkDistance, walkingSpeed, unboardingTime, accessibleOnly)
    }

    /**
     * The fifth argument is the data source's regional mode code (1 local, 2 local and regional,
     * 3 regional), which the request carries as regional; walking limits come from the config.
     */
    override fun startSearch(startTime: Long, isArrivalBasedSearch: Boolean,
                             origStop: Place, destStop: Place, maxTransfers: Int, maxWalkDistance: Int) {
        // Time type 3 is the arrival-based search, as LocalTransitApi reads it.
        val request = RoutePlanRequest(origStop, destStop, startTime, maxTransfers, config!!,
            if (isArrivalBasedSearch) 3 else 0)
        // Stored before enqueueing, so this request's answers pass the identity checks below.
        this.request = request
        status = 0
        listener.onSearchStarted(this)
        chain.enqueue(request, this, RequestOptions(2, true))
    }

    override fun cancelSearch() {
        // Cancelling with no running search does nothing.
        request?.let { chain.cancel(it) }
        request = null
    }

    override fun onResult(request: RoutePlanRequest, result: SearchResult) {
        // Identity, not equality: answers to a cancelled or replaced request are dropped.
        if (request !== this.request) return
        // The total, not 0, is what onSearchFinished reports after a success.
        status = result.total
        for (path in result.results) {
            listener.onSearchResult(this, path as PathInfo)
        }
    }

    override fun onError(request: RoutePlanRequest, errorCode: Int) {
        if (request !== this.request) return
        // An error replaces any earlier total; onComplete still reports it.
        status = errorCode
    }

    override fun onComplete(request: RoutePlanRequest) {
        if (request !== this.request) return
        // The listener hears the finish only through onComplete; results and errors alone never
        // end the search.
        listener.onSearchFinished(this, status)
    }
}
