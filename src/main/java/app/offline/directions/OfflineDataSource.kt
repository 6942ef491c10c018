/*
 * Runs offline trip searches for one region on a single worker thread and passes their progress to
 * a SearchPresenter on the main thread. setListener must be called before startSearch, because it
 * creates the two scopes: one on the worker executor for path finder calls, and one on
 * Dispatchers.Main for presenter updates. The path finder reports back through the SearchListener
 * callbacks, which keep the result list, the count and the searching flag under lock and post view
 * updates. reset cancels the search and both scopes, so setListener must be called again before
 * the next search.
 */
package app.offline.directions

import android.content.Context
import app.intents.DispatcherScope
import search.PathSearcher
import trip.options.SearchTimeType
import trip.options.TimeMode
import app.routing.PathFinder
import app.trip2.SearchDataSource
import app.trip2.SearchPresenter
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.StopLoader
import journey.JourneyListener
import journey.JourneyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import transit.model.PathInfo
import transit.model.Place
import java.util.concurrent.Executors

internal class OfflineDataSource(val regionId: String) : SearchDataSource, PathFinder.SearchListener {

    private val searchEngine: PathFinder

    init {
        searchEngine = PathSearcher(DatabaseProvider.getDatabase(regionId), this)
    }

    private val lock = Any()
    private val workerExecutor = Executors.newSingleThreadExecutor()

    private val dispatcher = workerExecutor.asCoroutineDispatcher()

    /**
     * Set by configure. startSearch only calls configure while this is false, so the walking
     * settings are read once per instance unless configure is called again.
     */
    private var started = false

    // written from the worker thread, guarded by lock
    private var pathResults: ArrayList<PathInfo>? = null

    var isSearching = false
        private set

    override fun isRunning() = isSearching
    /**
     * Holds the count passed to onSearchFinished, which getSummary hands to the error message; it
     * is kept apart from the list size.
     */
    private var resultCount: Int = 0

    /**
     * The lock only covers reading the reference; callers get the same list that the callbacks
     * append to.
     */
    val results: ArrayList<PathInfo>?
        get() = synchronized(lock, { pathResults })

    override fun getPaths() = results

    private var presenter: SearchPresenter? = null
    // runs the path finder calls on the worker executor
    private var startPresenter: DispatcherScope? = null
    // runs the presenter updates on the main thread
    private var resultPresenter: DispatcherScope? = null

    /**
     * Clearing the scopes also makes later callbacks skip their main-thread updates, and
     * startSearch throws until setListener runs again.
     */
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

    override fun setListener(presenter: JourneyListener?) {
        // Any listener that is not a SearchPresenter, including null, fails this cast.
        this.presenter = presenter as SearchPresenter
        startPresenter = DispatcherScope(dispatcher)
        resultPresenter = DispatcherScope(Dispatchers.Main)
    }

    fun detach() {
        // nothing to detach, the presenter is released in reset()
    }

    override fun startSearch(
        searchTime: Long,
        startTimeMode: TimeMode,
        source: Place,
        destination: Place,
        searchTimeType: SearchTimeType
    ) {
        if (!started)
            configure()

        val start = startPresenter
                ?: throw AssertionError("startSearch is called but no presenter is attached")

        start.launch {
            // Both calls run in order on the one worker thread, so a previous search is cancelled
            // before the next one starts.
            searchEngine.cancelSearch()

            // search option codes expected by the path finder
            val searchOption = when (searchTimeType) {
                SearchTimeType.LOCAL_ONLY -> 1
                SearchTimeType.LOCAL_AND_REGIONAL -> 2
                SearchTimeType.REGIONAL_ONLY -> 3
            }

            searchEngine.startSearch(
                    searchTime, startTimeMode == TimeMode.ARRIVE_BY,
                    source, destination,
                    searchOption, 3
            )

        }
    }

    override fun getSummary(context: Context): String? {
        synchronized(lock) {
            return when {
                // Returns text only after a finished search with no paths. It returns null before
                // any search, while searching, or when at least one path was found.
                !hasResults() -> null
                pathResults!!.isEmpty() -> {
                    StopLoader.errorMessage(context.resources, resultCount, true)
                }
                else -> null
            }
        }
    }

    override fun hasResults(): Boolean {
        synchronized(lock) {
            return !isSearching && pathResults != null
        }
    }

    override fun onSearchStarted(pathFinder: PathFinder) {
        synchronized(lock) {
            pathResults = ArrayList()
            resultCount = 0
            isSearching = true

            // this method is called from the worker thread,
            // the presenter is updated on the main thread
            resultPresenter?.launch {
                presenter?.run {
                    pathList.setItems(ArrayList(), null, false)
                    updateState(true, false)

                    val view = view
                    // Switches the phase only when it is not already IN_PROGRESS, so
                    // updateIntroVisibility is not repeated during a running search.
                    if (view != null && view.searchState.phase != JourneyState.Phase.IN_PROGRESS) {
                        view.searchState.phase = JourneyState.Phase.IN_PROGRESS
                        view.updateIntroVisibility()
                    }
                }
            }
        }
    }

    override fun onSearchResult(pathFinder: PathFinder, result: PathInfo) {
        synchronized(lock) {
            // Relies on onSearchStarted having created the list before any result arrives.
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
                    // The second flag is true when the shown list holds any path.
                    updateState(false, pathList.size() > 0)

                    view?.onSearchFinished()
                }
            }
        }
    }

    /**
     * Offline paths come whole from the local database; there is nothing to fetch for them later.
     */
    override fun fetchAdditionalDataIfNeeded() = Unit

    override fun configure() {
        val prefs = App.getInstance().prefs.preferences

        // Preferences are stored as strings, so a value that does not parse throws here. The
        // defaults are 600, 5.0 and 120.
        val maxDistance = prefs.getString("planner_max_walk_distance", "600")!!.toInt()
        val maxSpeed = prefs.getString("planner_walk_speed", "5.0")!!.toFloat()

        val transferDelay = prefs.getString("planner_transfer_delay", "120")!!.toInt()

        // Wheelchair-only routing needs both region data and the user setting; without region data
        // the setting is ignored.
        val accessibleOnly = ConfigManager.getDataConfig().findRegion(regionId).features.hasWheelchairData
                && prefs.getBoolean("planner_accessible_only", false)

        searchEngine.setWalkConfig(
                maxDistance, maxSpeed,
                accessibleOnly, transferDelay
        )

        started = true
    }
}
