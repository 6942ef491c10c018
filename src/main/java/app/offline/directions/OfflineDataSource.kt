package app.offline.directions

import android.content.Context
import app.intents.DispatcherScope
import app.pathfinding.OfflinePathFinder
import app.planner.SearchTimeType
import app.planner.TimeMode
import app.routing.PathFinder
import app.search.SearchDataSource
import app.search.SearchPresenter
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.StopLoader
import journey.ResultsPresenter
import journey.ResultsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import transit.model.PathInfo
import transit.model.Place
import java.util.concurrent.Executors

/**
 * Adapts the offline path finder to the search screen and receives its callbacks. Path finder
 * calls run on one worker thread and presenter updates run on the main thread.
 */
internal class OfflineDataSource(val regionId: String) : SearchDataSource, PathFinder.SearchListener {

    private val searchEngine: PathFinder

    init {
        searchEngine = OfflinePathFinder(DatabaseProvider.load(regionId), this)
    }

    private val lock = Any()
    /**
     * A single thread makes queued searches run one at a time, so each search cancels the previous
     * one before starting.
     */
    private val workerExecutor = Executors.newSingleThreadExecutor()

    private val dispatcher = workerExecutor.asCoroutineDispatcher()

    private var started = false

    // written from the worker thread, guarded by lock
    private var pathResults: ArrayList<PathInfo>? = null

    override var isSearching = false
        private set
    private var resultCount: Int = 0

    override val results: ArrayList<PathInfo>?
        get() = synchronized(lock, { pathResults })

    private var presenter: SearchPresenter? = null
    // runs the path finder calls on the worker executor
    private var startPresenter: DispatcherScope? = null
    // runs the presenter updates on the main thread
    private var resultPresenter: DispatcherScope? = null

    override fun reset() {
        presenter = null
        searchEngine.cancelSearch()

        resultPresenter?.cancel()
        startPresenter?.cancel()
        resultPresenter = null
        startPresenter = null
    }

    override fun destroy() {
    }

    override fun attach(presenter: ResultsPresenter) {
        this.presenter = presenter as SearchPresenter
        startPresenter = DispatcherScope(dispatcher)
        resultPresenter = DispatcherScope(Dispatchers.Main)
    }

    override fun detach() {
        // nothing to detach, the presenter is released in reset()
    }

    override fun startSearch(
        searchTime: Long,
        startTimeMode: TimeMode,
        source: Place,
        destination: Place,
        searchTimeType: SearchTimeType
    ) {
        // Walk settings are read from preferences once, on the first search only; later changes
        // are not applied by this method.
        if (!started)
            configure()

        // attach() must be called first, since it creates the worker scope; reset() clears that
        // scope again.
        val start = startPresenter
                ?: throw AssertionError("startSearch is called but no presenter is attached")

        start.launch {
            // Cancelling on the worker thread first stops a running search before the next one
            // starts.
            searchEngine.cancelSearch()

            // search option codes expected by the path finder
            val searchOption = when (searchTimeType) {
                SearchTimeType.DEPART_AFTER -> 1
                SearchTimeType.ARRIVE_BEFORE -> 2
                SearchTimeType.LATEST_DEPARTURE -> 3
            }

            // The trailing 3 is passed unchanged to the path finder.
            searchEngine.startSearch(
                    searchTime, startTimeMode == TimeMode.ARRIVE_BY,
                    source, destination,
                    searchOption, 3
            )

        }
    }

    /**
     * A status message is returned only when a finished search found nothing; it uses the result
     * count reported by the path finder.
     */
    override fun getStatusMessage(context: Context): String? {
        synchronized(lock) {
            return when {
                !hasResults() -> null
                // pathResults is never null here, because hasResults() has just checked it under
                // the same lock.
                pathResults!!.isEmpty() -> {
                    StopLoader.getStatus(context.resources, resultCount, true)
                }
                else -> null
            }
        }
    }

    /**
     * Results count as available only after onSearchFinished has cleared isSearching.
     */
    override fun hasResults(): Boolean {
        synchronized(lock) {
            return !isSearching && pathResults != null
        }
    }

    override fun onSearchStarted(pathFinder: PathFinder) {
        synchronized(lock) {
            // A fresh list is used for each search so results from a cancelled search are not
            // mixed in.
            pathResults = ArrayList()
            resultCount = 0
            isSearching = true

            // this method is called from the worker thread,
            // the presenter is updated on the main thread
            resultPresenter?.launch {
                // presenter is read when the main-thread task runs, so updates queued before
                // reset() do nothing once it is cleared.
                presenter?.run {
                    results.load(ArrayList(), null, false)
                    setState(showButton = true, manually = false)

                    val view = view
                    if (view != null && view.state.phase != ResultsState.Phase.IN_PROGRESS) {
                        view.state.phase = ResultsState.Phase.IN_PROGRESS
                        view.refresh()
                    }
                }
            }
        }
    }

    override fun onSearchResult(pathFinder: PathFinder, result: PathInfo) {
        synchronized(lock) {
            // Relies on onSearchStarted having created the list, otherwise this throws.
            pathResults!!.add(result)

            // this method is called from the worker thread,
            // the presenter is updated on the main thread
            resultPresenter?.launch {
                presenter?.addResult(result)
            }
        }
    }

    override fun onSearchFinished(pathFinder: PathFinder, resultCount: Int) {
        synchronized(lock) {
            this.resultCount = resultCount
            isSearching = false

            // this method is called from the worker thread,
            // the presenter is updated on the main thread
            resultPresenter?.launch {
                presenter?.run {
                    // The button is set manually only if at least one result reached the
                    // presenter.
                    setState(showButton = false, manually = results.size > 0)

                    view?.finish()
                }
            }
        }
    }

    override fun configure() {
        val prefs = App.instance().settings

        // Stored as strings in preferences, so a non-numeric value throws here.
        val maxDistance = prefs.getString("planner_max_walk_distance", "600")!!.toInt()
        val maxSpeed = prefs.getString("planner_walk_speed", "5.0")!!.toFloat()

        val transferDelay = prefs.getString("planner_transfer_delay", "120")!!.toInt()

        // The accessible-only preference is applied only where the region supports accessibility
        // planning.
        val accessibleOnly = ConfigManager.getAppConfig()().regionConfig(regionId).planner.accessibilitySupported
                && prefs.getBoolean("planner_accessible_only", false)

        searchEngine.setWalkConfig(
                maxDistance, maxSpeed,
                accessibleOnly, transferDelay
        )

        started = true
    }
}
