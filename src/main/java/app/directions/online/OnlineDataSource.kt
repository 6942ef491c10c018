/*
 * Connects an offline route planner to the search screen and collects the paths it returns. The
 * planner reports back through the listener callbacks, which update the shared result list, status
 * and searching flag under one lock. Each callback then posts the change to the presenter on a
 * main-thread scope. setListener must run before startSearch, because it creates both the IO and
 * the main scopes that startSearch needs. reset cancels the planner and both scopes and drops
 * them. After a search finishes, fetchAdditionalDataIfNeeded asks the extras API for CO2 data for
 * labelled paths and redraws the list.
 */
package app.directions.online

import android.content.Context
import app.api2.ApiResult
import app.api2.ExtrasApi
import app.api2.tripExtrasRequest
import hu.torsalor.menetrend.colibri.clover.model.ItineraryCO2Data
import app.elmebex.model.ElmebexPathInfo
import app.trip2.SearchDataSource
import app.trip2.SearchPresenter
import trip.options.SearchTimeType
import trip.options.TimeMode
import app.intents.DispatcherScope
import app.routing.DefaultPathFinder
import app.routing.PathFinder
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.StopLoader
import journey.JourneyListener
import journey.JourneyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import transit.model.PathInfo
import transit.model.Place

/**
 * The planner is built with this object as its search listener, so its start, result and finish
 * events all arrive in the override methods below.
 */
class OnlineDataSource(private val regionId: String) : SearchDataSource, PathFinder.SearchListener {
    private var configured: Boolean = false
    private var searching: Boolean = false
    /**
     * Stays null until the first search starts, and is replaced by a new empty list at the start
     * of every search.
     */
    private var results: ArrayList<PathInfo>? = null
    /**
     * Holds the status code from the last finished search; getSummary turns it into an error text
     * when no paths were found.
     */
    private var resultStatus: Int = 0
    private var view: SearchPresenter? = null

    private var searchScope: DispatcherScope? = null
    private var uiScope: DispatcherScope? = null
    /**
     * Guards results, resultStatus and searching, because the planner callbacks and the readers
     * can run on different threads.
     */
    private val lock = Any()

    private val planner: PathFinder =
        DefaultPathFinder(regionId, DatabaseProvider.getDatabase(regionId), this)

    override fun isRunning(): Boolean {
        return searching
    }

    override fun getPaths(): ArrayList<PathInfo>? {
        synchronized(lock) {
            return results
        }
    }

    /**
     * Both scopes are set to null here, so startSearch throws until setListener is called again.
     */
    override fun reset() {
        this.view = null
        planner.cancelSearch()

        uiScope?.job?.cancel(null)
        searchScope?.job?.cancel(null)

        uiScope = null
        searchScope = null
    }

    override fun onSearchResult(planner: PathFinder, result: PathInfo) {
        synchronized(lock) {
            // Adding a result depends on onSearchStarted having created the list first; the
            // presenter is then updated on the main scope.
            results!!.add(result)
            uiScope?.run {
                launch {
                    view?.addResult(result)
                }
            }
        }
    }

    override fun destroy() {}

    override fun onSearchStarted(planner: PathFinder) {
        synchronized(lock) {
            results = ArrayList()
            resultStatus = 0
            searching = true
            uiScope?.run {
                launch {
                    view?.let {
                        // Clears the visible list and shows the busy state before any result
                        // arrives; the phase and the intro are touched only when the phase
                        // actually changes.
                        it.pathList.setItems(ArrayList<PathInfo>(), null, false)
                        it.updateState(true, false)
                        it.view?.apply {
                            if (searchState.phase != JourneyState.Phase.IN_PROGRESS) {
                                searchState.phase = JourneyState.Phase.IN_PROGRESS
                                updateIntroVisibility()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun hasResults(): Boolean {
        synchronized(lock) {
            // Returns false before the first search (results is null) and while a search runs, and
            // true only after onSearchFinished.
            return !searching && results != null
        }
    }

    override fun setListener(listener: JourneyListener?) {
        // The cast throws if the listener is null or is not a SearchPresenter; fresh IO and main
        // scopes are created on every call.
        view = listener as SearchPresenter

        searchScope = DispatcherScope(Dispatchers.IO)
        uiScope = DispatcherScope(Dispatchers.Main)
    }

    override fun configure() {
        val prefs = App.getInstance().prefs
        // These preferences are stored as strings, with defaults 600, 5.0 and 120; a value that is
        // not a number throws during parsing.
        val maxWalkDistance = prefs.preferences.getString("planner_max_walk_distance", "600")!!.toInt()
        val walkSpeed = prefs.preferences.getString("planner_walk_speed", "5.0")!!.toFloat()
        val transferDelay = prefs.preferences.getString("planner_transfer_delay", "120")!!.toInt()
        val regionWheel = ConfigManager.getDataConfig().findRegion(regionId).features.hasWheelchairData
        // Accessible-only routing turns on only when the region has wheelchair data and the
        // preference is set.
        val useWheel = regionWheel && prefs.getBoolean("planner_accessible_only", false)
        this.planner.setWalkConfig(maxWalkDistance, walkSpeed, useWheel, transferDelay)
        configured = true
    }

    override fun getSummary(context: Context): String? {
        synchronized(lock) {
            // Returns an error text only for a finished search with an empty list; in every other
            // case it returns null.
            if (hasResults() && results!!.isEmpty()) {
                return StopLoader.errorMessage(context.resources, resultStatus, false)
            }
        }
        return null
    }

    override fun fetchAdditionalDataIfNeeded() {
        if (searching) return
        // Only PathInfo2 paths with more data and a label are sent; an empty label list
        // returns without a request.
        results?.takeIf { it.isNotEmpty() }?.let { paths ->
            val labels = paths.filter { it.hasMoreData }
                .mapNotNull { (it as? ElmebexPathInfo)?.label }
                .takeIf { it.isNotEmpty() } ?: return
            searchScope?.launch {
                // Responses are matched to paths by label equal to token. Each matched path gets
                // its CO2 data, or null when the item has none, and its hasMoreData flag is
                // cleared so it is not requested again.
                when (val result = ExtrasApi.execute(tripExtrasRequest(regionId, labels))) {
                    is ApiResult.Success -> {
                        for (item in result.data.extras) {
                            for (path in paths) {
                                if (path is ElmebexPathInfo && path.label == item.token) {
                                    path.co2Data = item.co2?.let { co2Data ->
                                        ItineraryCO2Data(
                                            co2Data.emitted,
                                            co2Data.saved
                                        )
                                    }
                                    path.hasMoreData = false
                                }
                            }
                        }
                        uiScope?.launch {
                            view?.apply {
                                // Sets the same items again so the list redraws with the new CO2
                                // values.
                                pathList.setItems(pathList.items, null, false)
                            }
                        }
                    }

                    is ApiResult.ApiFailure -> {}
                }
            }
        }
    }

    override fun onSearchFinished(planner: PathFinder, status: Int) {
        synchronized(lock) {
            resultStatus = status
            searching = false
            uiScope?.run {
                launch {
                    view?.apply {
                        // The second argument is true only when the list shows at least one path.
                        updateState(false, pathList.size() > 0)
                        view?.onSearchFinished()
                    }
                }
            }
        }
    }

    override fun startSearch(
        searchTime: Long,
        startTimeMode: TimeMode,
        source: Place,
        destination: Place,
        searchTimeReference: SearchTimeType
    ) {
        // Configuration happens lazily on the first search; later preference changes take effect
        // only after configure is called again.
        if (!configured) {
            configure()
        }
        // The elvis throw fires when searchScope is null, that is, when setListener was never
        // called or reset has run since.
        searchScope?.run {
            launch {
                // Cancelling first means only the newest search keeps reporting results.
                planner.cancelSearch()

                // The planner takes the time reference as a numeric code (1, 2 or 3)
                planner.startSearch(
                    searchTime, startTimeMode == TimeMode.ARRIVE_BY, source, destination,
                    when (searchTimeReference) {
                        SearchTimeType.LOCAL_ONLY -> 1
                        SearchTimeType.LOCAL_AND_REGIONAL -> 2
                        SearchTimeType.REGIONAL_ONLY -> 3
                    },
                    3
                )
            }
        } ?: throw AssertionError("startSearch is called but no presenter is attached")

    }
}
