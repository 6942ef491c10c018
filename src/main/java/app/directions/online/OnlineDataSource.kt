package app.directions.online

import android.content.Context
import app.api2.ApiResult
import app.api2.ExtrasApi
import app.api2.tripExtrasRequest
import app.elmebex.model.Co2Data
import app.elmebex.model.PathInfo2
import app.directions.SearchDataSource
import app.directions.SearchPresenter
import app.directions.time.SearchTimeType
import app.directions.time.TimeMode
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

class OnlineDataSource(private val regionId: String) : SearchDataSource, PathFinder.SearchListener {
    private var configured: Boolean = false
    private var searching: Boolean = false
    private var results: ArrayList<PathInfo>? = null
    private var resultStatus: Int = 0
    private var view: SearchPresenter? = null

    private var searchScope: DispatcherScope? = null
    private var uiScope: DispatcherScope? = null
    private val lock = Any()

    private val planner: PathFinder =
        DefaultPathFinder(regionId, DatabaseProvider.getDatabase(regionId), this)

    override fun isSearching(): Boolean {
        return searching
    }

    override fun getResults(): ArrayList<PathInfo>? {
        synchronized(lock) {
            return results
        }
    }

    override fun detach() {
        this.view = null
        planner.cancelSearch()

        // Cancelling both jobs stops pending UI updates and searches from reaching a detached
        // view.
        uiScope?.job?.cancel(null)
        searchScope?.job?.cancel(null)

        uiScope = null
        searchScope = null
    }

    override fun onSearchResult(planner: PathFinder, result: PathInfo) {
        synchronized(lock) {
            // Non-null because onSearchStarted creates the list before the planner reports any
            // result; a result arriving first would throw here.
            results!!.add(result)
            // Updates go through uiScope so the presenter is touched only on the main thread;
            // after detach the scope is null and the result is kept but not shown.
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
                        it.listAdapter.update(ArrayList<PathInfo>(), null, false)
                        it.updateSearchState(true, false)
                        it.resultsView?.apply {
                            // The state change is sent only on a real phase transition, so
                            // listeners are not notified twice.
                            if (state.phase != JourneyState.Phase.IN_PROGRESS) {
                                state.phase = JourneyState.Phase.IN_PROGRESS
                                onStateChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun hasResults(): Boolean {
        synchronized(lock) {
            // A cleared list with searching still true does not count, so a half-filled list is
            // never reported as final.
            return !searching && results != null
        }
    }

    override fun attach(listener: JourneyListener) {
        view = listener as SearchPresenter

        searchScope = DispatcherScope(Dispatchers.IO)
        uiScope = DispatcherScope(Dispatchers.Main)
    }

    override fun configure() {
        val prefs = App.getInstance().prefs
        // Preferences store numbers as strings; a stored value that is not a number throws
        // NumberFormatException here.
        val maxWalkDistance = prefs.preferences.getString("planner_max_walk_distance", "600")!!.toInt()
        val walkSpeed = prefs.preferences.getString("planner_walk_speed", "5.0")!!.toFloat()
        val transferDelay = prefs.preferences.getString("planner_transfer_delay", "120")!!.toInt()
        val regionWheel = ConfigManager.getConfig().getRegion(regionId).routing.wheelchairSupported
        // Accessible-only routing applies only when the region supports wheelchairs and the user
        // asked for it.
        val useWheel = regionWheel && prefs.getBoolean("planner_accessible_only", false)
        this.planner.setWalkConfig(maxWalkDistance, walkSpeed, useWheel, transferDelay)
        configured = true
    }

    override fun getStatusMessage(context: Context): String? {
        synchronized(lock) {
            // hasResults re-enters the same monitor, which is allowed because Kotlin synchronized
            // locks are reentrant.
            if (hasResults() && results!!.isEmpty()) {
                // A status message is shown only when a finished search produced zero paths.
                return StopLoader.getStatusMessage(context.resources, resultStatus, false)
            }
        }
        return null
    }

    override fun fetchAdditionalDataIfNeeded() {
        if (searching) return
        // Only wheelchair-accessible PathInfo2 paths with a label are sent; an empty label list
        // returns without a request.
        results?.takeIf { it.isNotEmpty() }?.let { paths ->
            val labels = paths.filter { it.isWheelchairAccessible }
                .mapNotNull { (it as? PathInfo2)?.label }
                .takeIf { it.isNotEmpty() } ?: return
            searchScope?.launch {
                when (val result = ExtrasApi.execute(tripExtrasRequest(regionId, labels))) {
                    is ApiResult.Success -> {
                        for (item in result.value.extras) {
                            for (path in paths) {
                                if (path is PathInfo2 && path.label == item.token) {
                                    path.co2Data = item.co2?.let { co2Data ->
                                        Co2Data(
                                            co2Data.emitted,
                                            co2Data.saved
                                        )
                                    }
                                    // Every path the extras response names gets this flag cleared,
                                    // so repeat calls skip it and are not sent again.
                                    path.isWheelchairAccessible = false
                                }
                            }
                        }
                        uiScope?.launch {
                            view?.apply {
                                listAdapter.update(listAdapter.items, null, false)
                            }
                        }
                    }

                    is ApiResult.Failure -> {}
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
                        updateSearchState(false, listAdapter.size() > 0)
                        resultsView?.showSearchFinished()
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
        // Settings are read lazily once; later preference changes take effect only through an
        // explicit configure call.
        if (!configured) {
            configure()
        }
        // With no attached scope the search cannot run, so the failure is raised instead of
        // ignored.
        searchScope?.run {
            launch {
                // Any earlier search is cancelled first so its callbacks do not mix into the new
                // result list.
                planner.cancelSearch()

                // The planner takes the time reference as a numeric code (1, 2 or 3)
                planner.startSearch(
                    searchTime, startTimeMode == TimeMode.ARRIVE_BY, source, destination,
                    when (searchTimeReference) {
                        SearchTimeType.DEPARTURE -> 1
                        SearchTimeType.ARRIVAL -> 2
                        SearchTimeType.NONE -> 3
                    },
                    3
                )
            }
        } ?: throw AssertionError("startSearch is called but no presenter is attached")

    }
}
